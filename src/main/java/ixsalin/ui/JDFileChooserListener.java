package ixsalin.ui;

import java.io.File;

/**
 * Told what the user did in a JDFileChooser.
 */
public interface JDFileChooserListener {

	public void doApprove(File f);

	public void doCancel();
}
