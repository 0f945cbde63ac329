package org.bralaren.dmpc.view.fragment;

/**
 * 仅做标记作用
 */
public interface FragmentMarker {
}
