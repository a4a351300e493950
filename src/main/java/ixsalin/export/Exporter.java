package ixsalin.export;

/**
 * Represents plug-in functionality for exporting the content
 * to a third party format.
 */
public interface Exporter {
	
	/**
	 * Process the incoming text.
	 * 
	 * @param original Incoming text to process
	 * @return Processed text
	 */
	public String process(String original);
	
	/**
	 * Short name
	 */
	public String getName();
	
	/**
	 * HTML formatted description
	 * 
	 * @return HTML formatted string
	 */
	public String getDescription();
}
