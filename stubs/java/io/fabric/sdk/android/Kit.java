// Stand-in for Fabric (io.fabric.sdk.android): the common type of the kits handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * Marks a type as a kit and nothing more. Unlike the SDK's Kit, it is not generic and declares no
 * abstract methods, so a subclass has nothing to override.
 */
public abstract class Kit {
}
