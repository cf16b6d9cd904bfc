/*
 * Two-way lookup between screen-lock package names and numeric id strings, plus a map from id to
 * download code used to build download paths. Three parallel arrays are joined by index into
 * static maps when an instance is constructed, so the static lookups return null or false until
 * getInstance or the constructor has run once. Ids are the shared key: a theme's package gives its
 * id, and that id gives the package or the download path.
 */
package unnamed;

import java.util.HashMap;

public class ScreenLockRegistry {
    private static volatile ScreenLockRegistry instance = null;
	/**
	 * Entry i of this array, of screenlockIds and of downloadCodes all describe the same lock, so
	 * the three must keep the same order, and the other two must be at least as long as this one.
	 */
	private static String[] screenlockNames = new String[]{
        "net.renrira.launcher.screenlock.golf",
        "net.renrira.launcher.screenlock.autumn",
        "net.renrira.launcher.screenlock.dropdown",
        "net.renrira.launcher.screenlock.goldenfish",
        "net.renrira.launcher.screenlock.heart",
        "net.renrira.launcher.screenlock.iphone",
        "net.renrira.launcher.screenlock.midautumn",
        "net.renrira.launcher.screenlock.olddefault",
        "net.renrira.launcher.screenlock.virgo",
        "net.renrira.launcher.screenlock.kissfish",
        "net.renrira.launcher.screenlock.angrybird",
        "net.renrira.launcher.screenlock.lotus",
        "net.renrira.launcher.screenlock.cross",
        "net.renrira.launcher.screenlock.halloween",
        "net.renrira.launcher.screenlock.bluesky",
        "net.renrira.launcher.screenlock.password",
        "net.renrira.launcher.screenlock.tetris",
        "net.renrira.launcher.screenlock.android4",
        "net.renrira.launcher.screenlock.pattern",
        "net.renrira.launcher.screenlock.xmas",
        "net.renrira.launcher.screenlock.guoqing",
        "net.renrira.launcher.screenlock.valentines",
        "net.renrira.launcher.screenlock.crazyracer",
        "net.renrira.launcher.screenlock.olympic",
        "net.renrira.launcher.screenlock.goldenage",
        "net.renrira.launcher.screenlock.libra",
        "net.renrira.launcher.screenlock.islands",
        "net.renrira.launcher.screenlock.lastday"};
	private static String[] screenlockIds = new String[]{
        "27",
        "42",
        "38",
        "29",
        "39",
        "21",
        "43",
        "35",
        "22",
        "41",
        "25",
        "32",
        "34",
        "37",
        "31",
        "139",
        "24",
        "20",
        "138",
        "36",
        "28",
        "40",
        "26",
        "33",
        "30",
        "20317",
        "23",
        "137"};
	
	private static String[] downloadCodes = new String[]{
		"50c9a30a59d3968f2cb2693d",
		"50c9a61959d3968f2cb2694c",
		"50c9a58b59d3968f2cb26948",
		"50c9a39659d3968f2cb2693f",
		"50c9a5a559d3968f2cb26949",
		"50c9a19559d3ff42dd4f46c5",
		"50c9a63b59d3968f2cb2694d",
		"50c9a4e659d3968f2cb26945",
		"50c9a1b859d3ff42dd4f46c6",
		"50c9a5fc59d3968f2cb2694b",
		"50c9a2bd59d3968f2cb2693b",
		"50c9a41959d3968f2cb26942",
		"50c9a4c859d3968f2cb26944",
		"50c9a54d59d3968f2cb26947",
		"50c9a3fc59d3968f2cb26941",
		"50dd466859d3fc06caa95393",
		"50c9a28b59d3968f2cb2693a",
		"50c9a16c59d3ff42dd4f46c4",
		"50dd462859d3fc06caa95392",
		"50c9a51259d3968f2cb26946",
		"50c9a33e59d3968f2cb2693e",
		"50c9a5db59d3968f2cb2694a",
		"50c9a2e359d3968f2cb2693c",
		"50c9a44159d3968f2cb26943",
		"50c9a3da59d3968f2cb26940",
	    "50b89479e4b029427844e81d",
		"50c9a26159d3968f2cb26939",
		"50dd447059d3fc06caa95391"};
	
	/**
	 * These maps are static, so every instance fills and reads the same three; they are raw and
	 * hold String keys and values.
	 */
	private static HashMap packageToId = new HashMap();
	private static HashMap idToPackage = new HashMap();
	private static HashMap idToDownloadCode = new HashMap();
	

	public static ScreenLockRegistry getInstance(){
        if(instance == null){
            synchronized (LocalThemeConverter.class) {
                if(instance == null) {
                    instance = new ScreenLockRegistry();
                }
            }
        }
        return instance;
    }
	
	public ScreenLockRegistry(){
		// Example: index 0 maps the first package to "27" and "27" to the first download code.
		// Building a second instance re-puts the same pairs, leaving the maps unchanged.
		for(int i = 0; i < screenlockNames.length; i++){
			packageToId.put(screenlockNames[i], screenlockIds[i]);
			idToPackage.put(screenlockIds[i], screenlockNames[i]);
			idToDownloadCode.put(screenlockIds[i], downloadCodes[i]);
		}
		
		// The default entry is added to both name maps but is given no download code.
		packageToId.put("SCREENLOCK_ID_DEFAULT", "1");
		idToPackage.put("1", "SCREENLOCK_ID_DEFAULT");
	}
	
	/**
	 * Checks the id-to-package map, so the default id "1" also counts as known.
	 */
	public static boolean isKnownId(String id){
		return idToPackage.get(id) != null;
	}
	
	/**
	 * Appends the mapped download code to a fixed relative path; the host is not part of the
	 * result.
	 */
	public static String getDownloadUrl(String id){
		return "/screenlockers/single/download/" + (String)idToDownloadCode.get(id);
	}
	
	public static String getIdOfTheme(ThemeInfo theme){
		return (String)packageToId.get(theme.getPackageName());
	}
	
	public static String getIdByPackage(String packageName){
		return (String)packageToId.get(packageName);
	}
	
	public static String getPackageById(String id){
		return (String)idToPackage.get(id);
	}
}
