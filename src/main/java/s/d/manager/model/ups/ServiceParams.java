package s.d.manager.model.ups;

/**
 * General identification of the device; a value is null when it could not be read.
 */
public class ServiceParams {

	private String organisationName;
	private String deviceName;
	private String versionNumber;
	private String deviceMibFileVersion;

	public void setOrganisationName(String organisationName) {
		this.organisationName = organisationName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public void setDeviceMibFileVersion(String deviceMibFileVersion) {
		this.deviceMibFileVersion = deviceMibFileVersion;
	}

	/**
	 * The text of the service parameters dialog, one value a line.
	 */
	@Override
	public String toString() {
		return "Organisation: " + organisationName + "\n"
				+ "Device: " + deviceName + "\n"
				+ "Version: " + versionNumber + "\n"
				+ "MIB file version: " + deviceMibFileVersion;
	}
}
