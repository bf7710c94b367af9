/*
 * Holds app-wide configuration as static fields: ad and analytics identifier strings, a table of
 * native ad entries, a target app's name and package with a flag, and an HTML credits block
 * listing music tracks with links to their sources and licences. No logic runs here. Other classes
 * read the fields directly, so changing a value changes behaviour wherever it is read.
 */
package com.fenredex;

import com.helper.nativeads.NativeAdInitializer;

/**
 * Only static members are declared, so the class is used without instances. The final fields are
 * fixed, but the others can be reassigned by any code at run time, and readers see whatever value
 * was last written.
 */
public class EntryData {
	/**
	 * Final String fields with literal values are compile-time constants, so their text is copied
	 * into every class that reads them, and those classes must be rebuilt for a changed value to
	 * take effect.
	 */
	public static final String ADMOB_CUSTOM_FULLSCREEN_NATIVE_INTERSTITIAL = "YOUR_ADMOB_FULLSCREEN_NATIVE_INTERSTITIAL_ID";
	
	/**
	 * Kept separate from ADMOB_CUSTOM_FULLSCREEN_NATIVE_INTERSTITIAL, so the two ad units can be
	 * given different identifiers independently.
	 */
	public static final String ADMOB_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_ID";
	/**
	 * Three NativeAdInitializer entries, each pairing an int (1, 4 and 9, ascending) with an
	 * identifier string. The array reference is final but its slots are not, so code can still
	 * replace an element. Adding an entry means adding one more constructor call inside the
	 * braces, separated by a comma.
	 */
	public static final NativeAdInitializer[] ADMOB_NATIVE_ADVANCED_ADS = {
											new NativeAdInitializer(1, "YOUR_ADMOB_NATIVE_ADVANCED_ID_1"), 
											new NativeAdInitializer(4, "YOUR_ADMOB_NATIVE_ADVANCED_ID_2"), 
											new NativeAdInitializer(9, "YOUR_ADMOB_NATIVE_ADVANCED_ID_3")};
	/**
	 * Follows the same compile-time constant rule as the ADMOB_ strings. Nothing in this class
	 * validates or trims it, so an empty or malformed key reaches readers unchanged.
	 */
	public static final String FLURRY = "YOUR_FLURRY_API_KEY";
	
	/**
	 * CA_name and CA_package are plain mutable statics, not constants, so code may overwrite them
	 * at run time. CA_package holds a value in Android's dotted package-name form, which is the
	 * form the platform's package APIs take.
	 */
	public static String CA_name = "WhatsUP";
	public static String CA_package = "com.whatsapp";
	
	/**
	 * Starts false and, being non-final, can be switched by other code at run time. Any branch
	 * that tests it sees the current value, not this initial one.
	 */
	public static boolean custom_app = false;
	
	
	/**
	 * An HTML fragment built as one concatenated string. Each entry starts with "- ", names a
	 * track, links the creator's page and the licence, and ends with two br tags so entries are
	 * separated by a blank line. A plain text view would show the tags literally, so the string
	 * must go through an HTML parser such as Html.fromHtml to display as links. Inner quotes are
	 * escaped with a backslash, and a new entry needs the same shape plus a + joining it to its
	 * neighbour.
	 */
	public static String htmlTextZaCredits =
			"- Bachata y Salsa Mix-Dj Menor by <a href=\"https://soundcloud.com/dj-sidbueno\">elmetrosalsero.comPro</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- DJ ESCO 2013 SALSA MINI MIX by <a href=\"https://soundcloud.com/dj-esco-2\">Dj Esco 1 N Only</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- LEMMiNO - A Thousand Words (Top10Memes Theme Song) by <a href=\"https://soundcloud.com/lemmino\">LEMMiNO</a> (<a href=\"https://creativecommons.org/licenses/by-sa/3.0/\">Attribution-ShareAlike 3.0 Unported</a>)<br/><br/>" +
			"- The Hit List by <a href=\"https://soundcloud.com/kevin-9-1\">KevinMacLeod</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Death and Axes by <a href=\"https://soundcloud.com/kevin-9-1\">KevinMacLeod</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Eternal Terminal by <a href=\"https://soundcloud.com/kevin-9-1\">KevinMacLeod</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- True Love - Rnb Instrumental / Free Download Prod. Malassbeats by <a href=\"https://soundcloud.com/malassbeats\">Malass Beats</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- When You Go Away by <a href=\"http://dig.ccmixter.org/people/zep_hurme\">Zep Hurme</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Falling for you - Malassbeats by <a href=\"https://soundcloud.com/malassbeats\">Malass Beats</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Hard Trap Hip Hop Rap Beat Instrumental //RnB Club HIT 2016 by <a href=\"https://soundcloud.com/t-s-u-musik\">Gun53Beatz</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Summer Forever - Hard Trap Hip Hop Rap Beat RnB Instrumental 89bpm by <a href=\"https://soundcloud.com/t-s-u-musik\">Gun53Beatz</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Hard Trap Hip Hop Rap Beat RnB Instrumental 93bpm by <a href=\"https://soundcloud.com/t-s-u-musik\">Gun53Beatz</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- FREE Party Hip Hop Trap Rap Beat 2016 // 85bpm RnB Instrumental BY Dj Gun53 by <a href=\"https://soundcloud.com/t-s-u-musik\">Gun53Beatz</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- I Miss You (Rap/RnB Instrumental) by <a href=\"https://soundcloud.com/quietlysilent\">.QS.</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- RnB Soul Instrumental (Prod. By JweezyBeatz) by <a href=\"https://soundcloud.com/richprince23\">Richard Aikins</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- By By Baby by <a href=\"http://dig.ccmixter.org/people/JeffSpeed68\">Stefan Kartenberg</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Hott Headzz - Hmmm [ReProd by Vesali] by <a href=\"https://soundcloud.com/lilvaper\">lil vape</a> (<a href=\"https://creativecommons.org/licenses/by-sa/3.0/\">Attribution-ShareAlike 3.0 Unported</a>)<br/><br/>" +
			"- DJ4Kat & LArtisan - Breakdance in Kabul [Instrumental] [FREE DOWNLOAD] by <a href=\"https://soundcloud.com/dj4kat-instrumentals\">InstruMental</a> (<a href=\"https://creativecommons.org/licenses/by-sa/3.0/\">Attribution-ShareAlike 3.0 Unported</a>)<br/><br/>" +
			"- A Love We Never Had (Original Mix) by <a href=\"https://soundcloud.com/stephen-stripling\">Stephen Stripling</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported </a>)<br/><br/>" +
			"- Ave Marimba by <a href=\"https://soundcloud.com/kevin-9-1\">KevinMacLeod</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported </a>)<br/><br/>" +
			"- Light and Easy by <a href=\"https://soundcloud.com/bennotroncz\">BennotronCZ</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported </a>)<br/><br/>" +
			"- California Lullabye by <a href=\"https://www.joshwoodward.com\">Josh Woodward</a> (<a href=\"https://creativecommons.org/licenses/by/4.0/\">Attribution 4.0 International</a>)<br/><br/>" +
			"- Already There by <a href=\"https://www.joshwoodward.com\">Josh Woodward</a> (<a href=\"https://creativecommons.org/licenses/by/4.0/\">Attribution 4.0 International</a>)<br/><br/>" +
			"- Electric Sunrise by <a href=\"https://www.joshwoodward.com\">Josh Woodward</a> (<a href=\"https://creativecommons.org/licenses/by/4.0/\">Attribution 4.0 International</a>)<br/><br/>" +
			"- Jethale Beats - Summer (Happy Soulful Summertime Rap Beat Hip Hop Instrumental) by <a href=\"https://soundcloud.com/yourrapbeatstv\">YourRapBeatsTV</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- PureNoize - Aurora (Original Mix) by <a href=\"https://soundcloud.com/purenoize/\">PureNoize</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Beach House Rock -FREE TRACK by <a href=\"https://soundcloud.com/sweetwaveaudio\">Sweetwaveaudio</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Which That Is This? by <a href=\"http://freemusicarchive.org/music/Doctor_Turtle/\">Doctor Turtle</a> (<a href=\"https://creativecommons.org/licenses/by/4.0/\">Attribution 4.0 International </a>)<br/><br/>" +
			"- Depart by <a href=\"http://dig.ccmixter.org/people/Tekno_Eddy\">Tekno_Eddy</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- DFBEATS - Inspiring (Inspiring Happpy Guitar Piano Rap Beat Hip Hop Instrumental) by <a href=\"https://soundcloud.com/yourrapbeatstv\">YourRapBeatsTV</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Look and Feel Like a New Person by <a href=\"http://dig.ccmixter.org/people/DoKashiteru\">DoKashiteru</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Illicity - Banger Shit (Angry Aggressive Banger Rap Beat Hip Hop Instrumental 2014) by <a href=\"https://soundcloud.com/yourrapbeatstv\">YourRapBeatsTV</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Rescue Me by <a href=\"http://dig.ccmixter.org/people/DoKashiteru\">DoKashiteru</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Echo (Something So Different Mix) by <a href=\"http://dig.ccmixter.org/people/DoKashiteru\">DoKashiteru</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Find The Music In You - Hard Rock Remix - Instrumental by <a href=\"https://soundcloud.com/rockingot\">RockIngot</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Home Tonight by <a href=\"http://dig.ccmixter.org/people/DoKashiteru\">DoKashiteru</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Filhota Jr by <a href=\"https://soundcloud.com/barra-funda-fighters\">Barra Funda Fighters</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Black hot spot by <a href=\"https://soundcloud.com/re-flex-es\">no-one-needs</a> (<a href=\"https://creativecommons.org/licenses/by-sa/3.0/\">Attribution-ShareAlike 3.0 Unported</a>)<br/><br/>" +
			"- Electro Deluxe by <a href=\"http://dig.ccmixter.org/people/myfreemickey\">My Free Mickey</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>" +
			"- Let's Sing (ft. George Ellinas with Snowflake) by <a href=\"http://dig.ccmixter.org/people/SackJo22\">SackJo22</a> (<a href=\"https://creativecommons.org/licenses/by/3.0/\">Attribution 3.0 Unported</a>)<br/><br/>";
	
}
