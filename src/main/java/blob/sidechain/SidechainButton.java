/*
 * Link panel whose click opens a channel page on the channel's linked sender, and does nothing
 * when the channel has no link. The page is shown before the link is set, and the cast expects the
 * link to be a LinkSender.
 */
package blob.sidechain;

import blob.mixer20.LinkSender;
import blob.popups.ChannelPage;
import blob.menu2.ChannelLinkPanel;
import blob.screen2.ScreenManager;

public final class SidechainButton extends ChannelLinkPanel {
    public SidechainButton(ScreenManager screen) {
        super(screen);
    }

    @Override
    public final void onClick(int buttonId) {
        if (this.channel.link == null) return;

        ChannelPage channelPage = new ChannelPage(this.screenMgr);
        channelPage.show();
        channelPage.setLinkedChannel((LinkSender) this.channel.link);
    }
}
