/*
 * Holds the texts and the settings-button flag for a permission dialog, filled with defaults
 * asking the user to grant permissions that are set to not ask again.
 */
package app.permission;

import java.io.Serializable;

public class PermissionDialogInfo implements Serializable{
    public String settingsButtonText;
    public String title;
    public String rationaleTitle;
    public String message;
    public boolean showSettingsButton;


    public PermissionDialogInfo() {
        settingsButtonText = "Settings";
        title = "Permissions Required";
        rationaleTitle = "Permissions Required";
        message = "Required permission(s) have been set not to ask again! Please provide them from settings.";
        // The settings button is shown unless a caller clears this flag.
        showSettingsButton = true;
    }
}
