/*
 * Saves the camera's password in the local device table, updating the row when the camera is
 * already known and inserting one otherwise.
 */
package alarm.message;

import db.CameraDbHelper;

/**
 * Stores this device's share/first-login password state in the local database.
 */
class CameraShareTask implements Runnable {
	final TfRecordFragment owner;

	CameraShareTask(TfRecordFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.deviceService.containsDevice(owner.camera.getCameraId())) {
			CameraDbHelper deviceService2 = owner.deviceService;
			String cameraId = owner.camera.getCameraId();
			String pwd = owner.devicePassword;
			// A shared camera (share "1") clears its isFirst flag, and any other camera clears
			// isChangePwd. Either way the column is written as "0".
			String flagColumn = "1".equals(owner.camera.getShare()) ? "isFirst" : "isChangePwd";
			"1".equals(owner.camera.getShare());
			deviceService2.updateDevice(cameraId, pwd, flagColumn, "0");
			return;
		}
		// Only an "RA2" type camera stores its station id; every other type stores an empty
		// string.
		owner.deviceService.insertDevice(
				"RA2".equals(owner.camera.getTypeId()) ? owner.camera.getStationId() : "",
				owner.camera.getCameraId(),
				owner.devicePassword, 0);
	}
}
