package org.bralaren.dmpc.view.activity;

/**
 * Declares no methods.
 */
public interface MapCallback
{
}
