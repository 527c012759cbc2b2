/**
 * Holds the game's visible wording as static final String constants that menus, banners and
 * screens read directly.
 */
public class Texts {

  // Texts that occur in the game
  public static final String TEXT_START    = "Start";
  public static final String TEXT_HELP     = "Help";
  public static final String TEXT_ABOUT    = "About";
  public static final String TEXT_OPTIONS  = "Options";
  public static final String TEXT_SOUND_ON = "Sound ON";
  public static final String TEXT_SOUND_OFF= "Sound OFF";
  public static final String TEXT_EXIT     = "EXIT";
  /**
   * Each level name is its own constant, so a new level needs a new entry here.
   */
  public static final String TEXT_LEVEL_1  = "Level 1";
  public static final String TEXT_LEVEL_2  = "Level 2";
  public static final String TEXT_LEVEL_3  = "Level 3";
  public static final String TEXT_LEVEL_4  = "Level 4";
  public static final String TEXT_LEVEL_5  = "Level 5";
  public static final String TEXT_READY    = "READY!!!";
  /**
   * Whole-phrase forms, unlike the split word pairs that Banner draws.
   */
  public static final String TEXT_GAME_OVER= "Game Over";
  public static final String TEXT_NEXT_LEVEL="Next Level";
   
  public static final String TEXT_CONTINUE="Continue";
  public static final String TEXT_BACK = "Back";  
  public static final String TEXT_LOADING = "Loading..";
  /**
   * Banner draws each pair on two lines: the first word ends one pixel above the panel's middle
   * and the second starts one pixel below it. The pairs are GAME/OVER, LOST/LIVE and NEXT/LEVEL.
   */
  public static final String TEXT_GAME = "Game";
  public static final String TEXT_OVER = "Over";
  
  public static final String TEXT_LOST = "LOST";
  public static final String TEXT_LIVE = "LIVE";
  
  public static final String TEXT_NEXT = "Next";
  public static final String TEXT_LEVEL = "Level";
  
  /**
   * Contains one explicit line break, before the final sentence; everything else is a single run
   * of text.
   */
  public static final String TEXT_INTRO ="The little weenie PimperMan, "+
                                                      "needs to find all the puzzle elements "+
      			                                      "to see the complete sexy pinup girl. "+
      		                                          "But stay away from the viruses or you will lose one of your three lives.\n"+
      		                                          " You can only pass a virus by picking up one of the comdomes!";
 

  /**
   * Lines are separated with \n; the line holding a single space gives a gap between the two
   * groups.
   */
  public static final String TEXT_CREDITS   = "PimperMan\n"                                                                  
                                                                  +"(c) 2006 by\n"
                                                                  +"Example Games\n"
                                                                  +" \n"
                                                                  +" Graphics by:\n"
                                                                  +"Sam Sample"
                                                                  ;

  public static final String TEXT_BUY_REGISTERED = "Please buy the registered Version for only 3 EUR!";
}// class Texts
