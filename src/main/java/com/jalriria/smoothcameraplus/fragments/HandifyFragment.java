/*
 * Differs from its parent only in the value given to editor in the constructor.
 */
package com.jalriria.smoothcameraplus.fragments;

/**
 * Photo source screen for the Handify editor: BeautifyFragment's screen and flow, opening the
 * editor with fragname 2.
 */
public class HandifyFragment extends BeautifyFragment {

	public HandifyFragment() {
		editor = 2;
	}
}
