/*
 * A marker interface with no members, implemented by ActivityHolder.
 */
package app.video.state;

public interface ActivityHost {}
