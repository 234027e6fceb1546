package com.evvato.common.sysOutLoggerImpl;

import com.evvato.common.util.text.StringUtils;
import com.evvato.common.util.text.SystemUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Writes straight to System.out. Each call builds the whole block first and prints it with a
 * single println.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class BannerLogger {

  /** Internal banner width for display prints. */
  public final static int BANNERWIDTH = 120;
  // Repeating a two-character unit 61 times gives 122 characters. Trimming the trailing space
  // leaves 121, which is BANNERWIDTH + 1, the same width centeredLineOfText pads to.
  private final static int                      HALF_BANNER_WIDTH = 61;

  private final static String BANNER_ASTR         = StringUtils.repeat("* ", HALF_BANNER_WIDTH).trim();
  // "-+-" repeated 61 times is 183 characters with no trailing space to trim. left() cuts it to
  // the same 121 columns as the other banners.
  private final static String BANNER_DPD          = StringUtils.left(StringUtils.repeat("-+-", HALF_BANNER_WIDTH).trim(), BANNERWIDTH + 1);
  private final static String BANNER_NONE         = "";
  private final static String BANNER_PLUS         = StringUtils.repeat("+ ", HALF_BANNER_WIDTH).trim();
  private final static String BANNER_QUESTION     = StringUtils.repeat("? ", HALF_BANNER_WIDTH).trim();
  private final static String BANNER_TILDA        = StringUtils.repeat("~ ", HALF_BANNER_WIDTH).trim();
  private final static String BANNER_XXXX         = StringUtils.repeat("x ", HALF_BANNER_WIDTH).trim();

  // Each position matches the same position in BannerLoggerType.VALUES: "" for NONE, then PLUS,
  // QUESTION, TILDA, XXXX, ASTERISK, DASHPLUSDASH. A new type must be added at the same index in
  // both lists.
  private final static List   BANNERS             = Collections.unmodifiableList(Arrays.asList(new String[] { "", BANNER_PLUS, BANNER_QUESTION, BANNER_TILDA, BANNER_XXXX, BANNER_ASTR,BANNER_DPD }));
  
  public static String BLANKLINE = "\t\t\t  \n";
  
  /**
   * Modifies the string provided to center from the banner width, pads the string with a leading and trailing spaces.
   *
   * @param text -
   * @return centered string plus the banner width
   */
  public static String centeredLineOfText(String text) {

    // Pads to 121 columns, the banner width, so centered text lines up under the banner rows.
    return StringUtils.center(text, BANNERWIDTH + 1, " ");
  }

  /**
   * Modifies the string provided to center from the banner width.
   *
   * @param text
   * @param padStr
   * @return centered string plus the banner width
   */
  public static String centeredLineOfText(String text, String padStr) {

    return StringUtils.center(text, BANNERWIDTH + 1, padStr);
  }

  /**
   * Modifies the string provided to center from the banner width.
   *
   * @param text
   * @param leftPadStr
   * @param rightPadStr
   * @return centered string plus the banner width
   */
  public static String centeredLineOfText(String text, String leftPadStr, String rightPadStr) {

    return StringUtils.center(text, BANNERWIDTH + 1, leftPadStr, rightPadStr);
  }

  /**
   * Returns the message string and a line separator
   *
   * @param msg
   * @return the string argument followed by a LINE_SEPARATOR
   */
  public static String createMsgLine(String msg) {

    // Throws NullPointerException when msg is null, because concat is called on it.
    return msg.concat(SystemUtils.LINE_SEPARATOR);
  }

  /**
   * Selects a banner from the list of banners.
   *
   * @return banner string
   */
  public static String getBanner(BannerLoggerType bannerType) {

    // NONE, and any instance not listed in VALUES (for example a subclass instance), falls back to
    // the PLUS banner. A null type throws from equals.
    if ((bannerType.equals(BannerLoggerType.NONE)) || (BannerLoggerType.VALUES.indexOf(bannerType) < 0))
    {
      return BANNER_PLUS;
    } 
      // Only valid while BANNERS and VALUES stay parallel.
      return (String) BANNERS.get(BannerLoggerType.VALUES.indexOf(bannerType));
    
  }

  /**
   * Sends the message to the screen,The message will be marked with the default banner of PLUS signs, and a tab indent will be performed.
   *
   * @param log
   */
  public static void logit(String log) {

    logit(log, BannerLoggerType.PLUS);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   */
  public static void logit(String log, BannerLoggerType bannerloggertype) {

    // Indentation defaults to on when a banner is drawn and off for NONE.
    logit(log, bannerloggertype, (!bannerloggertype.equals(BannerLoggerType.NONE) ? true : false));
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(String log, BannerLoggerType bannerloggertype, boolean indent) {

    final StringBuilder sb = new StringBuilder();

    // Banner rows go above and below the text. With NONE only the text line is printed.
    if (!bannerloggertype.equals(BannerLoggerType.NONE)) {
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
    }
    if (indent) {
      sb.append("\t");
    }
    sb.append(log).append(SystemUtils.NEWLINE);
    if (!bannerloggertype.equals(BannerLoggerType.NONE)) {
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
    }
    // println adds one more line break after the trailing NEWLINE, so every block ends with an
    // empty line.
    System.out.println(sb.toString());
  }

  /**
   * Sends the message to the screen, The message will be marked with the default banner of PLUS signs
   *
   * @param log
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(String log, boolean indent) {

    logit(log, BannerLoggerType.PLUS, indent);

  }

  /**
   * Sends the message to the screen, The message will be marked with the default banner of PLUS signs, and a tab indent will be performed.
   *
   * @param log
   */
  public static void logit(StringBuffer log) {

    logit(log, BannerLoggerType.PLUS, true);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   */
  public static void logit(StringBuffer log, BannerLoggerType bannerloggertype) {

    logit(log.toString(), bannerloggertype, (!bannerloggertype.equals(BannerLoggerType.NONE) ? true : false));
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(StringBuffer log, BannerLoggerType bannerloggertype, boolean indent) {

    logit(log.toString(), bannerloggertype, indent);
  }

  /**
   * Sends the message to the screen, The message will be marked with the default banner of PLUS signs
   *
   * @param log
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(StringBuffer log, boolean indent) {

    logit(log, BannerLoggerType.PLUS, indent);

  }

  /**
   * Sends the message to the screen, The message will be marked with the default banner of PLUS signs, and a tab indent will be performed.
   *
   * @param log
   */
  public static void logit(StringBuilder log) {

    logit(log, BannerLoggerType.PLUS, true);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   */
  public static void logit(StringBuilder log, BannerLoggerType bannerloggertype) {

    logit(log.toString(), bannerloggertype, (!bannerloggertype.equals(BannerLoggerType.NONE) ? true : false));
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(StringBuilder log, BannerLoggerType bannerloggertype, boolean indent) {

    logit(log.toString(), bannerloggertype, indent);
  }

  /**
   * Sends the message to the screen, The message will be marked with the default banner of PLUS signs
   *
   * @param log
   * @param indent whether to indent (tab) prior to message output
   */
  public static void logit(StringBuilder log, boolean indent) {

    logit(log, BannerLoggerType.PLUS, indent);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   */
  public static void logitImportant(String log) {

    logitImportant(log, BannerLoggerType.PLUS, true);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   */
  public static void logitImportant(String log, BannerLoggerType bannerloggertype) {

    // Unlike logit, indentation defaults to on here even for NONE.
    logitImportant(log, bannerloggertype, true);
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   * @param indent whether to indent (tab))
   */
  public static void logitImportant(String log, BannerLoggerType bannerloggertype, boolean indent) {

    final StringBuilder sb = new StringBuilder();

    // The layout is BLANKLINE, two banner rows, BLANKLINE, text, BLANKLINE, two banner rows,
    // BLANKLINE. With NONE the text is surrounded only by BLANKLINEs.
    sb.append(BLANKLINE);
    if (!bannerloggertype.equals(BannerLoggerType.NONE)) {
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
      sb.append(BLANKLINE);
    }
    if (indent) {
      sb.append("\t");
    }
    sb.append(log).append(SystemUtils.NEWLINE);
    sb.append(BLANKLINE);
    if (!bannerloggertype.equals(BannerLoggerType.NONE)) {
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
      sb.append(getBanner(bannerloggertype)).append(SystemUtils.NEWLINE);
      sb.append(BLANKLINE);
    }
    System.out.println(sb.toString());

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param indent whether to indent (tab))
   */
  public static void logitImportant(String log, boolean indent) {

    logitImportant(log, BannerLoggerType.PLUS, indent);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   */
  public static void logitImportant(StringBuilder log) {

    logitImportant(log, BannerLoggerType.PLUS, true);

  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   */
  public static void logitImportant(StringBuilder log, BannerLoggerType bannerloggertype) {

    logitImportant(log.toString(), bannerloggertype, true);
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param bannerloggertype the type of banner to create
   * @param indent whether to indent (tab))
   */
  public static void logitImportant(StringBuilder log, BannerLoggerType bannerloggertype, boolean indent) {

    logitImportant(log.toString(), bannerloggertype, indent);
  }

  /**
   * Sends the message to the screen
   *
   * @param log
   * @param indent whether to indent (tab))
   */
  public static void logitImportant(StringBuilder log, boolean indent) {

    logitImportant(log, BannerLoggerType.PLUS, indent);

  }
}
