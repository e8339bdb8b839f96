/*
 * Holds one UPS's addresses, port and SNMP community strings, all as text with no parsing or
 * checks. The empty constructor leaves every field null so the setters can fill it field by field.
 * The full constructor fills all seven fields at once.
 */
package s.d.manager.model.ups;

/**
 * Network and SNMP access settings of one UPS.
 */
public class NetworkSettings {

	private String ipAddress;
	private String ipAddressWan;
	private String mask;
	private String gateway;
	/**
	 * The port is kept as a string, so any conversion to a number is up to whoever reads it.
	 */
	private String port;
	private String communityRead;
	private String communityWrite;

	public NetworkSettings() {
	}

	/**
	 * The argument order differs from the field order: the WAN address comes first and the LAN
	 * address second, so callers must not swap them.
	 */
	public NetworkSettings(String ipAddressWan, String ipAddress, String mask, String gateway, String port,
			String communityRead, String communityWrite) {
		this.ipAddressWan = ipAddressWan;
		this.ipAddress = ipAddress;
		this.mask = mask;
		this.gateway = gateway;
		this.port = port;
		this.communityRead = communityRead;
		this.communityWrite = communityWrite;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpAddressWan() {
		return ipAddressWan;
	}

	public void setIpAddressWan(String ipAddressWan) {
		this.ipAddressWan = ipAddressWan;
	}

	public String getMask() {
		return mask;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}

	public String getGateway() {
		return gateway;
	}

	public void setGateway(String gateway) {
		this.gateway = gateway;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getCommunityRead() {
		return communityRead;
	}

	public void setCommunityRead(String communityRead) {
		this.communityRead = communityRead;
	}

	public String getCommunityWrite() {
		return communityWrite;
	}

	public void setCommunityWrite(String communityWrite) {
		this.communityWrite = communityWrite;
	}
}
