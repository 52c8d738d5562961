/*
 * Connector kinds as enum constants; their order fixes each ordinal.
 */
package blob.routing17;

public enum ConnectorType {
 XLR_OUT,
 ETHERNET,
 ETHERCON,
 USB_A,
 USB_B,
 EXPANSION_CARD,
 SD_CARD,
 TRS,
 HEADPHONES,
 AES_EBU,
 STAGE_CONNECT
}
