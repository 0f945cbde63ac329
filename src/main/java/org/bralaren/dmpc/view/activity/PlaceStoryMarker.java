/*
 * Empty public marker interface in the activity package; it declares no methods.
 */
package org.bralaren.dmpc.view.activity;

public interface PlaceStoryMarker {
}
