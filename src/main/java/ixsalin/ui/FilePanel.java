/*
 * A full-window card that holds a JDFileChooser inside a centred box and passes the approved file
 * to JDFrame to open, save or export it, depending on the current mode. The setTypeTo methods set
 * the mode, the title, the hint text and the chooser type together, and save is the mode the
 * constructor sets. JDFileChooser calls back doApprove or doCancel on this panel, and both of
 * these, like the Escape key, return to the editor card. Margin sizes are fixed from the screen
 * size once at construction, while colours are read again from the settings on each switchTo.
 */
package ixsalin.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.filechooser.FileFilter;

import ixsalin.IxsaLin;
import ixsalin.Settings;
import ixsalin.Utils;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Note: The 'mode' refers to what to do with the file
 * 		 that is chosen from the panels.
 */
public class FilePanel extends CardPanel implements JDFileChooserListener {
	
	/**
	 * The size in pixels of the centred box; applyMarginSizes splits the rest of the screen into
	 * equal margins around it.
	 */
	private int WIDTH = 600;
	private int HEIGHT = 400;
	private JDFileChooser fileChooser = null;
	
	/**
	 * Selectors for the JDFrame action that doApprove runs; mode holds the one set by the most
	 * recent setTypeTo call.
	 */
	private static final int MODE_OPEN = 1;
	private static final int MODE_SAVE = 2;
	private static final int MODE_EXPORT = 3;
	private int mode;
	
    private JPanel bottomPanel;
    private JLabel detailsLabel;
    private JPanel fileChooserPanel;
    private JPanel leftPanel;
    private JPanel mainPanel;
    private JPanel rightPanel;
    private JLabel titleLabel;
    private JPanel topPanel;
    
	/**
	 * The order matters here: initComponents creates the panels and labels that applyMarginSizes
	 * and setTypeToSave write to, and the chooser must exist before its filter, type and listener
	 * are set.
	 */
	public FilePanel() {
		initComponents();

		applyMarginSizes();

		fileChooser = new JDFileChooser();
		fileChooserPanel.add(fileChooser, BorderLayout.CENTER);
		
        // We filter out certain file types from display
        fileChooser.setFileFilter(new FileFilter() { 
            // Hides backup files, names starting with a dot and .lnk shortcuts from the listing;
            // everything else, directories included, stays visible.
            public boolean accept(File f) {
            	if (f.getName().endsWith(".backup"))
            			return false;
            	if (f.getName().startsWith("."))
            			return false;
            	if (f.getName().endsWith(".lnk"))
        			return false;
                return true;
            }
            public String getDescription() { return "All Files"; }
        });
		
		setTypeToSave();
		
		// Registers this panel so the chooser's approve and cancel actions arrive at doApprove and
		// doCancel.
		fileChooser.addListener(this);
		
		initKeys();
		validate();
	}
	
	public void doCancel() {
		exitScreen();
	}
	
	/**
	 * Dispatches on the current mode. An unknown mode is only logged, and in every case the panel
	 * then returns to the editor card.
	 */
	public void doApprove(File f) {
		switch (mode) {
		case MODE_OPEN:
			doOpen(f);
			break;
		case MODE_SAVE:
			doSave(f);
			break;
		case MODE_EXPORT:
			doExport(f);
			break;
		default:
			System.out.println("Error: could not handle unknown FilePanel mode: " + mode);
			break;
		}
		exitScreen();
	}
	
	/**
	 * A name that does not exist yet is first created as an empty file, and JDFrame is told
	 * whether that worked; if creation throws, the stack trace is printed and loadFile still runs
	 * with created set to false.
	 */
	private void doOpen(File f) {
		boolean created = false;
		if (!f.exists()) {
			try {
				created = f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		JDFrame.getInstance().loadFile(f, created);
	}
	
	private void doSave(File f) {
		JDFrame.getInstance().saveFile(f, true);
	}
	
	private void doExport(File f) {
		JDFrame.getInstance().exportFile(f);
	}
	
	/**
	 * Each setTypeTo method keeps the mode, both labels and the chooser's own type in step, so a
	 * new mode needs all four set together.
	 */
	public void setTypeToSave() {
		mode = MODE_SAVE;
		titleLabel.setText("Save ..");
		detailsLabel.setText("Please choose or enter a filename under which to save your current work.");
		fileChooser.setTypeToSave();
	}
	
	public void setTypeToOpen() {
		mode = MODE_OPEN;
		titleLabel.setText("Open ..");
		detailsLabel.setText("Please choose a file to open in IxsaLin, replacing any existing work.");
		fileChooser.setTypeToOpen();
	}
	
	public void setTypeToExport() {
		mode = MODE_EXPORT;
		titleLabel.setText("Export ..");
		detailsLabel.setText("Please choose or enter a filename into which to export your current work.");
		fileChooser.setTypeToExport();
	}
	
	/**
	 * Suggest a filename for save or export. Pass across
	 * the filename only, without the containing directories.
	 */
	public void setSuggestedFilename(String suggestion) {
		fileChooser.setSelectedFilename(suggestion);
	}
	
	/**
	 * Reads the foreground and background from the settings, falling back to the Settings
	 * defaults, and derives a border colour halfway between them; for example, black on white
	 * gives 0 + 255 * 0.5 = 127.5, truncated to grey (127,127,127).
	 */
	private void initColours() {
		String fg = Settings.get("colours.foreground", Settings.DEFAULT_COLOUR_FOREGROUND);
		String bg = Settings.get("colours.background", Settings.DEFAULT_COLOUR_BACKGROUND);
		Color foreground = Utils.stringToColor(fg);
		Color background = Utils.stringToColor(bg);
		Color highlight = GuiUtils.deriveColor(foreground, background, 0.5f);
		
		this.setBackground(background);
		this.setForeground(foreground);
		leftPanel.setBackground(background);
		leftPanel.setForeground(background);
		rightPanel.setBackground(background);
		rightPanel.setForeground(background);
		bottomPanel.setBackground(background);
		bottomPanel.setForeground(background);
		topPanel.setBackground(background);
		topPanel.setForeground(background);
		mainPanel.setBackground(background);
		mainPanel.setBorder(new LineBorder(highlight,1));
		SwingUtilities.updateComponentTreeUI(this);

		fileChooser.updateUI();
		
		// setBGFG copies this panel's own colours, so it has to run after this.setBackground and
		// this.setForeground above.
		setBGFG(titleLabel);
		setBGFG(detailsLabel);
	}

	private void setBGFG(Component c) {
		if (c != null) {
			// On macOS a JComboBox only gets a black foreground and keeps its background; any
			// other component copies both colours from this panel, and null is ignored.
			if ((c instanceof JComboBox) && Utils.onMacOS())
				c.setForeground(Color.BLACK);
			else {
				c.setForeground(this.getForeground());
				c.setBackground(this.getBackground());
			}
		}
	}
	
	private void initKeys() {
		// Close dialog
		this.registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitScreen();
		 	}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * Colours are applied again on every switch, so settings changed since the last visit take
	 * effect before the chooser is shown.
	 */
	public void switchTo() {
		initColours();
		fileChooser.switchTo();
		fileChooser.setVisible(true);
		IxsaLin.moveMouseCentre();
	}

	/**
	 * Focus is requested only once the card is showing, because a focus request on a hidden
	 * component has no effect.
	 */
	public void switchedTo() {
		fileChooser.requestFocus();
	}
	
	private void exitScreen() {
		JDFrame.getInstance().switchToCard(JDFrame.CARD_EDITOR);
	}

	/**
	 * Centres the WIDTH by HEIGHT box by sizing the four margin panels. For example, a 1280x800
	 * screen gives side margins of (1280-600)/2 = 340 px and top and bottom margins of (800-400)/2
	 * = 200 px. On a screen smaller than the box the margins are clamped to 0. The value 100 on
	 * the other axis has no effect, since BorderLayout stretches the side panels vertically and
	 * the top and bottom panels horizontally.
	 */
	private void applyMarginSizes() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// Get the size for each margin
		int horizontalPadding = ((int)screenSize.getWidth() - WIDTH) / 2;
		int verticalPadding = ((int)screenSize.getHeight() - HEIGHT) / 2;
		if (horizontalPadding < 0)
			horizontalPadding = 0;
		if (verticalPadding < 0)
			verticalPadding = 0;
		
		// Apply to the margin panels
		leftPanel.setPreferredSize(new Dimension(horizontalPadding, 100));
		rightPanel.setPreferredSize(new Dimension(horizontalPadding, 100));
		topPanel.setPreferredSize(new Dimension(100, verticalPadding));
		bottomPanel.setPreferredSize(new Dimension(100, verticalPadding));

		leftPanel.setMinimumSize(new Dimension(horizontalPadding, 100));
		rightPanel.setMinimumSize(new Dimension(horizontalPadding, 100));
		topPanel.setMinimumSize(new Dimension(100, verticalPadding));
		bottomPanel.setMinimumSize(new Dimension(100, verticalPadding));

		leftPanel.setMaximumSize(new Dimension(horizontalPadding, 100));
		rightPanel.setMaximumSize(new Dimension(horizontalPadding, 100));
		topPanel.setMaximumSize(new Dimension(100, verticalPadding));
		bottomPanel.setMaximumSize(new Dimension(100, verticalPadding));

	}

	/**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Builds a BorderLayout with four empty margin panels around mainPanel, which stacks the
        // title, the details and the chooser host vertically; the placeholder label texts are
        // replaced by the setTypeTo methods.
        topPanel = new JPanel();
        bottomPanel = new JPanel();
        leftPanel = new JPanel();
        rightPanel = new JPanel();
        mainPanel = new JPanel();
        fileChooserPanel = new JPanel();
        titleLabel = new AaLabel();
        detailsLabel = new JLabel();

        setLayout(new BorderLayout());

        // The GroupLayout sizes in the margin panels are only defaults; the preferred sizes set
        // later in applyMarginSizes take precedence.
        GroupLayout topPanelLayout = new GroupLayout(topPanel);
        topPanel.setLayout(topPanelLayout);
        topPanelLayout.setHorizontalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        topPanelLayout.setVerticalGroup(
            topPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 151, Short.MAX_VALUE)
        );

        add(topPanel, BorderLayout.NORTH);

        GroupLayout bottomPanelLayout = new GroupLayout(bottomPanel);
        bottomPanel.setLayout(bottomPanelLayout);
        bottomPanelLayout.setHorizontalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        bottomPanelLayout.setVerticalGroup(
            bottomPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        add(bottomPanel, BorderLayout.SOUTH);

        GroupLayout leftPanelLayout = new GroupLayout(leftPanel);
        leftPanel.setLayout(leftPanelLayout);
        leftPanelLayout.setHorizontalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        leftPanelLayout.setVerticalGroup(
            leftPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 149, Short.MAX_VALUE)
        );

        add(leftPanel, BorderLayout.WEST);

        GroupLayout rightPanelLayout = new GroupLayout(rightPanel);
        rightPanel.setLayout(rightPanelLayout);
        rightPanelLayout.setHorizontalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        rightPanelLayout.setVerticalGroup(
            rightPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 149, Short.MAX_VALUE)
        );

        add(rightPanel, BorderLayout.EAST);

        mainPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        fileChooserPanel.setLayout(new BorderLayout());

        fileChooserPanel.setBackground(new Color(204, 204, 204));
        // The panel is not opaque, so the grey set above is never painted and mainPanel's
        // background shows through.
        fileChooserPanel.setOpaque(false);

        titleLabel.setFont(new Font("Arial", Font.PLAIN, 18));
        titleLabel.setText("jLabel1");

        detailsLabel.setText("jLabel2");

        GroupLayout mainPanelLayout = new GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(mainPanelLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, fileChooserPanel, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, titleLabel, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE)
                    .add(GroupLayout.LEADING, detailsLabel, GroupLayout.DEFAULT_SIZE, 284, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Only fileChooserPanel grows vertically, up to Short.MAX_VALUE; the two labels keep their
        // preferred heights.
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(titleLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(detailsLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(fileChooserPanel, GroupLayout.DEFAULT_SIZE, 73, Short.MAX_VALUE)
                .addContainerGap())
        );

        add(mainPanel, BorderLayout.CENTER);
    }

	
}
