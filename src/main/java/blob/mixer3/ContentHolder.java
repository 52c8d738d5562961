/*
 * Shows a control for a send's tap signal by swapping the actor it wraps, starting from a Spacer.
 * Signals whose scale offers more than two choices get a SignalBase selector. Others get a "Post"
 * toggle that matches the signal against the post and pre choice values. A null signal hides the
 * holder, and each swap disposes the old actor and lays out the new one when a size is already
 * known.
 */
package blob.mixer3;

import blob.base2.IntMatchBinding;
import blob.model3.Model;
import blob.scale.BaseScale;
import blob.scene5.Actor;
import blob.screen2.ScreenManager;
import blob.selectors.ChoiceBase;
import blob.selectors.SignalBase;
import blob.sends.SendPoint;
import blob.send.SendSetupScreen;
import blob.ui.tabs.DelegatingWidget;
import blob.ui.tabs.Spacer;
import blob.buttons.ToggleButton;

public final class ContentHolder extends DelegatingWidget<Actor> {
	public ContentHolder(ScreenManager context) {
		super(context, new Spacer(context));
	}

	/**
	 * Only a wrapped ChoiceBase or ToggleButton takes the listener; any other wrapped actor
	 * ignores it.
	 */
	public final void onSelected(SendSetupScreen clickListener) {
		if (wrapped instanceof ChoiceBase) {
			((ChoiceBase)wrapped).setClickListener(clickListener);
		}
		else if(wrapped instanceof ToggleButton) {
			((ToggleButton)wrapped).onClickListener= clickListener;
		}
	}

	public final void replaceContent(Model<Integer> tapSignal) {
		// A null signal hides the holder and keeps the current content.
		if (tapSignal ==  null) {
			setVisible(false);
			return;
		}
		setVisible(true);
		BaseScale scale = tapSignal.getInfo();
		// The cast assumes the scale's choices are SendPoint values.
		SendPoint[] prePost = (SendPoint[]) scale.getChoices();
		// More than two choices need a selector; two or fewer are shown as a pre/post toggle.
		if (prePost.length > 2) {
			// update existing button
			if (wrapped instanceof SignalBase) {
				((SignalBase)wrapped).bindSource(tapSignal);
				return;
			}
			// swap for button
			SignalBase btn = new SignalBase(screenMgr, "Signal Tap");
			btn.getLabel().setAlignment(3);
			btn.bindSource(tapSignal);
			setContent(btn);
		}
		else {
			// Both values default to 0, so a side with no choice stays 0; if several choices fall
			// on one side, the last one wins.
			int postValue = 0;
			int preValue = 0;
			for (SendPoint pole : prePost) {
				if (pole.isPre()) {
					// The choice value is passed through the scale's fraction mapping and back,
					// then truncated to int.
					preValue = (int)scale.fractionToValue(scale.valueToFraction(pole.choiceValue));
				}
				else {
					postValue = (int)scale.fractionToValue(scale.valueToFraction(pole.choiceValue));
				}
			}
			IntMatchBinding tapMode = new IntMatchBinding(tapSignal, postValue, preValue);
			// An existing toggle is rebound in place; any other content is replaced by a new
			// toggle.
			if (wrapped instanceof ToggleButton) {
				((ToggleButton)wrapped).bind(tapMode);
			}
			else {
				// swap for button
				ToggleButton btn = new ToggleButton(screenMgr, "Post");
				btn.bind(tapMode);
				setContent(btn);
			}
		}
	}

	private void setContent(Actor newWrapped) {
		// The old content is disposed and reset before being dropped.
		this.wrapped.dispose();
		this.wrapped.reset();
		this.wrapped = newWrapped;
		// A width above 0 means the holder has been laid out, so the new actor is sized at once;
		// otherwise it stays unsized until the next layout.
		if (boundsWidth > 0) {
			// set size if parent size is already known
			this.wrapped.layout(originX, originY, boundsWidth, boundsHeight);
		}
	}
}
