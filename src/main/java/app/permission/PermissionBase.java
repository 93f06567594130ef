/*
 * Empty abstract base type for the permission package; it declares no members.
 */
package app.permission;

public abstract class PermissionBase {
}
