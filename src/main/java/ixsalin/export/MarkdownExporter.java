/*
 * Implements the Exporter plug-in by running the incoming text through a new MarkdownProcessor on
 * each call and returning the HTML it produces.
 */
package ixsalin.export;

import com.petebevin.markdown.MarkdownProcessor;

public class MarkdownExporter implements Exporter {
	public String process(String text) {
		MarkdownProcessor markdown = new MarkdownProcessor();
		String html = markdown.markdown(text);
		return html;
	}
	
	public String getName() {
		return "Markdown";
	}
	public String getDescription() {
		return "<html>Converts text to HTML snippets using Markdown syntax.<br><br>For more information, please google for 'markdown syntax'</html>";
	}
}
