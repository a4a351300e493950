package ixsalin.export;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the available exporters, found by their short names.
 */
public class ExportManager {

	private static ExportManager instance;

	private List<Exporter> exporters = new ArrayList<Exporter>();

	private ExportManager() {
		exporters.add(new MarkdownExporter());
	}

	public static ExportManager getInstance() {
		if (instance == null) {
			instance = new ExportManager();
		}
		return instance;
	}

	/**
	 * Returns null for a name no exporter has, "None" included.
	 */
	public Exporter getExporter(String name) {
		for (Exporter exporter : exporters) {
			if (exporter.getName().equals(name)) {
				return exporter;
			}
		}
		return null;
	}
}
