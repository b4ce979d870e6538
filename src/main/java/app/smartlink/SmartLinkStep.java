/*
 * Lists the four smart-link stages in declaration order.
 */
package app.smartlink;

public enum SmartLinkStep
{
	SCAN_BLE,
	CONNECT_BLE,
	CONFIG_BLE,
	FIND_DEVICE,
}
