package s.d.manager.model.ups;

import s.d.manager.model.Application;

/**
 * A control contact (numbered from 1) and its state flag, null when it could not be read.
 */
public class ControlContact {

	private Integer statusFlag;
	private int index;

	public Integer getStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(Integer statusFlag) {
		this.statusFlag = statusFlag;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Flag 1 is a closed contact, any other value an open one. Call only with a non-null flag.
	 */
	public String getStatusFlagAsString() {
		if (statusFlag == 1) {
			return Application.getInstance().messages.RelayCcPolarityClose;
		}
		return Application.getInstance().messages.RelayCcPolarityOpen;
	}
}
