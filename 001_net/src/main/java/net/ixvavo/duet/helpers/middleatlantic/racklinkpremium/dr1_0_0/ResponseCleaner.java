package net.ixvavo.duet.helpers.middleatlantic.racklinkpremium.dr1_0_0;

/**
 * The Class ResponseCleaner.
 */
public class ResponseCleaner 
{
	/**
	 * Clean response.
	 * 
	 * @param response the response
	 * @return the string
	 */
	public static String CleanResponse(final String response)
	{
		// Keeps the text from the first { to the last } inclusive, and returns null if either
		// brace is missing or no } follows the first {.
		int first = -1;
		int last = -1;
		first = response.indexOf("{");
		last = response.lastIndexOf("}");
		if (first >= 0 && last > first)
		{
			return response.substring(first, last + 1);
		}
		return null;
	}
}
