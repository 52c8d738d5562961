package blob.usb;

/**
 * Marks a mixer model that has a USB player (the X-Air models with USB recording and playback);
 * the tools menu offers the USB player entry only for these.
 */
public interface UsbMixerModel {
}
