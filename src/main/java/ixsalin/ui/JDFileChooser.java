package ixsalin.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import ixsalin.Settings;

/**
 * A file chooser used as a component inside a panel, not as a dialog. Approving tells each
 * listener the chosen file; cancelling tells them to cancel.
 */
public class JDFileChooser extends JFileChooser {

	private List<JDFileChooserListener> listeners = new ArrayList<JDFileChooserListener>();

	public JDFileChooser() {
		// Outside a dialog there is no default button, so Enter, in the file name field too, is
		// bound here. The bindings and listeners of the chooser itself survive updateUI.
		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "approveSelection");
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (APPROVE_SELECTION.equals(e.getActionCommand())) {
					for (JDFileChooserListener l : listeners) {
						l.doApprove(getSelectedFile());
					}
				} else if (CANCEL_SELECTION.equals(e.getActionCommand())) {
					for (JDFileChooserListener l : listeners) {
						l.doCancel();
					}
				}
				// The name field starts empty on the next visit, unless a name is suggested.
				setSelectedFile(null);
			}
		});
	}

	public void addListener(JDFileChooserListener l) {
		listeners.add(l);
	}

	public void setTypeToOpen() {
		setDialogType(OPEN_DIALOG);
		setApproveButtonText("Open");
	}

	public void setTypeToSave() {
		setDialogType(SAVE_DIALOG);
		setApproveButtonText("Save");
	}

	public void setTypeToExport() {
		setDialogType(SAVE_DIALOG);
		setApproveButtonText("Export");
	}

	/**
	 * Puts the name in the file name field; switchTo keeps it when it changes folder.
	 */
	public void setSelectedFilename(String name) {
		setSelectedFile(new File(getCurrentDirectory(), name));
	}

	/**
	 * Goes to the folder of the last file opened or saved, and shows the files there now.
	 */
	public void switchTo() {
		String directory = Settings.get("last.open.directory");
		File selected = getSelectedFile();
		if (directory != null) {
			setCurrentDirectory(new File(directory));
		}
		rescanCurrentDirectory();
		if (selected != null) {
			setSelectedFile(new File(getCurrentDirectory(), selected.getName()));
		}
	}

	/**
	 * Focus goes on to the file name field, so that a name can be typed at once.
	 */
	@Override
	public void requestFocus() {
		JTextField field = findTextField(this);
		if (field != null) {
			field.requestFocus();
		} else {
			super.requestFocus();
		}
	}

	private static JTextField findTextField(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTextField) {
				return (JTextField) c;
			}
			if (c instanceof Container) {
				JTextField field = findTextField((Container) c);
				if (field != null) {
					return field;
				}
			}
		}
		return null;
	}
}
