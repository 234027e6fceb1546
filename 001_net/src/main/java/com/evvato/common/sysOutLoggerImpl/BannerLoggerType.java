/*
 * Defines a closed set of banner styles that BannerLogger takes to pick its framing lines,
 * compared by identity rather than by name.
 */
package com.evvato.common.sysOutLoggerImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "rawtypes"})
public class BannerLoggerType {

  // ==========================================================================
  // STATIC DECLARATIONS
  // ==========================================================================


  public final static BannerLoggerType ASTERISK           = new BannerLoggerType("ASTERISK");
  
  
  public final static BannerLoggerType DASHPLUSDASH        = new BannerLoggerType("DASHPLUSDASH");
  

  
  // With NONE, BannerLogger prints no banner lines and by default no tab indent.
  public final static BannerLoggerType NONE           = new BannerLoggerType("NONE");
  
  
  public final static BannerLoggerType PLUS           = new BannerLoggerType("PLUS");
  
  
  public final static BannerLoggerType QUESTION       = new BannerLoggerType("QUESTION");
  
  
  public final static BannerLoggerType TILDA          = new BannerLoggerType("TILDA");
  

  
  public final static BannerLoggerType XXXX           = new BannerLoggerType("XXXX");
  

  // The order must match BannerLogger's banner string list, because getBanner picks the string at
  // this list's index; reordering either list alone prints the wrong banner.
  public final static List VALUES         = Collections.unmodifiableList(Arrays.asList(new BannerLoggerType[] { NONE, PLUS, QUESTION, TILDA, XXXX, ASTERISK,DASHPLUSDASH }));

  // ==========================================================================
  // PRIVATE DECLARATIONS
  // ==========================================================================

  private final String        name;

  // ==========================================================================
  // CONSTRUCTORS
  // ==========================================================================

  protected BannerLoggerType(String name) {

    this.name = name;
  }

  // Final and left to Object, so equality is identity: only the same constant matches, and a
  // subclass instance with an equal name never does.
  @Override
  public final boolean equals(Object obj) {

    return super.equals(obj);
  }

  public String getName() {

    // Upper-cases on each call, so toString is always upper case.
    return name.toUpperCase();
  }

  @Override
  public final int hashCode() {

    return super.hashCode();
  }

  @Override
  public String toString() {

    return getName();
  }
}
