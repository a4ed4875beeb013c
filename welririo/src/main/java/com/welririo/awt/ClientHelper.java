/*
 * Shows the shared login and lobby panel in a non-modal dialog owned by the frame, created on the
 * first show and reused afterwards.
 */
package com.welririo.awt;

public class ClientHelper extends ClientLoginManager {
	private LoginLobbyDialog loginLobbyDialog;
    
	public void hideLogin() {
		loginLobbyDialog.hide();
	}

	public void showLogin() {
		if (loginLobbyDialog == null) {
			loginLobbyDialog = new LoginLobbyDialog(frame,
					"Login to WelriRio Server", false, loginLobbyPanel);
		}
		loginLobbyDialog.show();
		loginLobbyDialog.toFront();
	}
}
