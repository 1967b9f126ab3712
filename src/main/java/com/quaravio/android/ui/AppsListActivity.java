/*
 * Shows a full-screen web page listing other games as tappable icons that open each game's store
 * page. onCreate first reads the APP_STORE meta-data, which picks one of two game lists and one of
 * two URL forms. loadAppName then takes the calling game's name from the intent extras, and
 * buildGameList writes one list item per game, except that one, into listHtml. showPage wraps
 * listHtml in a styled HTML page and loads it into a WebView. The store flag must be set before
 * the list is built, since buildGameList and getStoreUrl both read it.
 */
package com.quaravio.android.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class AppsListActivity extends Activity {

	/**
	 * A single fill-parent params object is set on both the layout and the WebView, so both take
	 * the whole screen.
	 */
	private final LayoutParams layoutParams = new LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	private String listHtml = "";
	/**
	 * Set in onCreate from the APP_STORE meta-data; it picks which game array is shown and which
	 * branch of getStoreUrl builds each link.
	 */
	private Boolean amazonStore = false;
	/**
	 * Each entry is a key understood by getStoreUrl, getImageName and getGameTitle, and the array
	 * order is the order of the tiles on the page.
	 */
	private final String[] amazonGames = {"wordsearch", "hangman", "arena", 
			"rushhour", "freekick", "sudoku", "solitaire", "wordtwist", "tictactoe", "superflood", "minesweeper"};
	/**
	 * Game keys for the default store, used whenever the store flag stays false; the order here is
	 * the display order.
	 */
	private final String[] marketGames = {"wordsearch", "hangman", "arena", 
			"rushhour", "freekick", "sudoku", "solitaire", "wordtwist", "minesweeper", "tictactoe", "superbox", "slingshot", "penguin"};

	/**
	 * Finds which game opened this screen, so that game can be left out of its own list.
	 */
	private void loadAppName() {
		String app_name = "";

		// getExtras returns null for an intent without extras, which leaves the empty name in
		// place.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A bundle without the key keeps the empty name, so every game is listed.
			app_name = extras.getString("app_name", "");
		}
		buildGameList(app_name);
	}

	private void buildGameList(String name) {
		int len = 0;
		String[] games = null;
		if (amazonStore) {
			games = amazonGames;
			len = amazonGames.length;
		} else {
			games = marketGames;
			len = marketGames.length;
		}
		StringBuffer buf = new StringBuffer("");
		for (int i = 0; i < len; i++) {
			// Skips only the game whose key equals the passed name; an empty name matches no key,
			// so nothing is skipped.
			if (name.equals(games[i]))
				continue;
			buf.append("<li><a href=\"");
			buf.append(getStoreUrl(games[i]));
			buf.append("\">\n");
			buf.append("<img src=\"file:///android_asset/");
			buf.append(getImageName(games[i]));
			buf.append(".png\">");
			buf.append("<br>");
			buf.append(getGameTitle(games[i]));
			buf.append("</a></li>\n");
		}
		listHtml = buf.toString();
	}

	/**
	 * Maps a game key to its store link, and the branch it takes depends on amazonStore; a key
	 * with no matching branch returns the empty string.
	 */
	private String getStoreUrl(String name) {
		String url = "";

		if (amazonStore) {
			if (name.equals("wordsearch"))
				url = "http://www.amazon.com/gp/product/B004K4RY9M";
			else if (name.equals("hangman"))
				url = "http://www.amazon.com/gp/product/B004JJXVYK";
			else if (name.equals("rushhour"))
				url = "http://www.amazon.com/gp/product/B004JX5L0I";
			else if (name.equals("superflood"))
				url = "http://www.amazon.com/gp/product/B004JYNWQC";
			else if (name.equals("wordtwist"))
				url = "http://www.amazon.com/gp/product/B004VGPM84";
			else if (name.equals("tictactoe"))
				url = "http://www.amazon.com/gp/product/B004V47C66";
			else if (name.equals("minesweeper"))
				url = "http://www.amazon.com/gp/product/B004W3VVJA";
			else if (name.equals("freekick"))
				url = "http://www.amazon.com/gp/product/B004W7HLVS";
			else if (name.equals("sudoku"))
				url = "http://www.amazon.com/gp/product/B004W47QJI";
			else if (name.equals("solitaire"))
				url = "http://www.amazon.com/gp/product/B004W3BRWG";
		} else {
			// Default-store links are market search URIs that look a game up by its package name.
			if (name.equals("wordsearch"))
				url = "market://search?q=pname:com.garvonor.wordsearch";
			else if (name.equals("hangman"))
				url = "market://search?q=pname:com.garvonor.android.hangman";
		   	else if (name.equals("arena"))
		   		url = "market://search?q=pname:com.quaravio.arena";
		   	else if (name.equals("sudoku"))
		   		url = "market://search?q=pname:com.quaravio.sudoku";
		   	else if (name.equals("rushhour"))
		   		url = "market://search?q=pname:com.quaravio.rushhour";
		   	else if (name.equals("giftmatch"))
		   		url = "market://search?q=pname:com.quaravio.jellybeans";
		   	else if (name.equals("freekick"))
		   		url = "market://search?q=pname:com.quaravio.freekick";
		   	else if (name.equals("slingshot"))
		   		url = "market://search?q=pname:com.quaravio.slingshot";
		   	else if (name.equals("superbox"))
		   		url = "market://search?q=pname:com.garvonor.superboxfree";
		   	else if (name.equals("wordtwist"))
		   		url = "market://search?q=pname:com.garvonor.WordTwist";
		   	else if (name.equals("tictactoe"))
		   		url = "market://search?q=pname:com.quaravio.TicTacToe";
		   	else if (name.equals("superflood"))
		   		url = "market://search?q=pname:com.garvonor.superflood";
		   	else if (name.equals("minesweeper"))
		   		url = "market://search?q=pname:com.garvonor.minesweeper";
		   	else if (name.equals("cardsmath"))
		   		url = "market://search?q=pname:com.garvonor.cardsmath";
		   	else if (name.equals("penguin"))
		   		url = "market://search?q=pname:com.quaravio.penguinfree";
		   	else if (name.equals("lineup5"))
		   		url = "market://search?q=pname:com.quaravio.five";
		   	else if (name.equals("solitaire"))
		   		url = "market://search?q=pname:com.quaravio.solitairefree";
		}
		return url;
	}

	/**
	 * Assembles the whole page as one string: fixed CSS that floats each item as a 96px-wide
	 * centred tile inside a white box with rounded corners, a logo link, and then listHtml inside
	 * the ul. It must run after buildGameList, or the list will be empty.
	 */
	private void showPage() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(layoutParams);

		WebView page = new WebView(this);
		page.setLayoutParams(layoutParams);

		String html = "<!doctype html public \"-//w3c//dtd html 4.0 transitional//en\">\n";
		html += " <html>\n";
		html += "<head>\n";
		html += "<title>Free Apps</title>\n";
		html += "<style type=\"text/css\">\n";
		html += "* {\n";
		html += "margin: 0;\n";
		html += "padding: 0;\n";
		html += "}\n";
		html += "body {\n";
		html += "color: #313131;\n";
		html += "background:#53c2e8 url(bg.png) repeat-x;\n";
		html += "}\n";
		html += ".h1{ color:#333;}\n";
		html += "ul{ overflow:hidden; *display:inline-block; background:#FFF; margin:6px 10px 10px 10px;\n";
		html += "-webkit-border-top-left-radius:10px 10px;\n";
		html += "-webkit-border-top-right-radius:10px 10px;\n";
		html += "-webkit-border-bottom-right-radius:10px 10px;\n";
		html += "-webkit-border-bottom-left-radius:10px 10px;}\n";
		html += "ul li{ float:left; width:96px; text-align:center; margin:15px 0; list-style:none;}\n";
		html += "ul li a{ display:block; width:100%; text-align:center; text-decoration:none; color:#000; font-size: 12px;}\n";
		html += "ul li a img{ margin-bottom:6px;}\n";
		html += "img{ border:none; margin:0 auto;}\n";
		html += "</style>\n";
		html += "</head>\n";
		html += "<body style=\"text-align: center;\">\n";
		html += "<a href=\"http://gamestudio.example\">";
		html += "<img src=\"file:///android_asset/logo.png\"></a>\n";
		html += "<ul>\n";
		html += listHtml;
		html += "</ul>\n";
		html += "</body>\n";
		html += "</html>";

		page.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
		layout.addView(page);
		setContentView(layout);
	}

    /**
     * Maps a game key to its image file name without the ".png" extension. Only "rushhour" differs
     * from its key and maps to "trafficjam"; an unknown key gives "" and thus an image path ending
     * in ".png".
     */
    private String getImageName(String name) {
    	String result = "";
    	if(name.equals("wordsearch"))
    		result = "wordsearch";
   	   	else if (name.equals("hangman"))
   	   		result = "hangman";
   	   	else if (name.equals("arena"))
   	   		result = "arena";
   	   	else if (name.equals("sudoku"))
   	   		result = "sudoku";
   	   	else if (name.equals("rushhour"))
   	   		result = "trafficjam";
   	   	else if (name.equals("freekick"))
   	   		result = "freekick";
   	   	else if (name.equals("slingshot"))
   	   		result = "slingshot";
   	   	else if (name.equals("giftmatch"))
   	   		result = "giftmatch";
   	   	else if (name.equals("superbox"))
   	   		result = "superbox";
   	   	else if (name.equals("wordtwist"))
   	   		result = "wordtwist";
   	   	else if (name.equals("tictactoe"))
   	   		result = "tictactoe";
   	   	else if (name.equals("superflood"))
   	   		result = "superflood";
   	   	else if (name.equals("minesweeper"))
   	   		result = "minesweeper";
   	   	else if (name.equals("cardsmath"))
   	   		result = "cardsmath";
   	   	else if (name.equals("penguin"))
   	   		result = "penguin";
   	   	else if (name.equals("lineup5"))
   	   		result = "lineup5";
   	   	else if (name.equals("solitaire"))
   	   		result = "solitaire";
    	return result;
    }

    /**
     * Maps a game key to the caption shown under its icon; an unknown key gets an empty caption.
     */
    private String getGameTitle(String name) {
    	String result = "";
    	if(name.equals("wordsearch"))
    		result = "Word Search";
   	   	else if (name.equals("hangman"))
   	   		result = "Hangman";
   	   	else if (name.equals("arena"))
   	   		result = "AvatarFight";
   	   	else if (name.equals("sudoku"))
   	   		result = "Sudoku";
   	   	else if (name.equals("rushhour"))
   	   		result = "Traffic Jam";
   	   	else if (name.equals("freekick"))
   	   		result = "FreeKick";
   	   	else if (name.equals("slingshot"))
   	   		result = "SlingShot";
   	   	else if (name.equals("giftmatch"))
   	   		result = "GiftMatch";
   	   	else if (name.equals("superbox"))
   	   		result = "Catch It!";
   	   	else if (name.equals("wordtwist"))
   	   		result = "Word Twist";
   	   	else if (name.equals("tictactoe"))
   	   		result = "TicTacToe";
   	   	else if (name.equals("superflood"))
   	   		result = "Super Flood";
   	   	else if (name.equals("minesweeper"))
   	   		result = "MineSweeper";
   	   	else if (name.equals("penguin"))
   	   		result = "Penguin";
   	   	else if (name.equals("lineup5"))
   	   		result = "LineUp 5";
   	   	else if (name.equals("solitaire"))
   	   		result = "Solitaire";
    	return result;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// Reads this app's own manifest meta-data. When the manifest has none, metaData is
			// null, and the resulting NullPointerException is caught below, leaving the default
			// store.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			String appstore = ai.metaData.getString("APP_STORE");
			if (appstore != null && appstore.equals("AMAZON"))
				amazonStore = true;
		} catch (Exception e) {
			
		}

		// Order matters: the store flag is settled above, then the list is built, and only then is
		// the page shown.
		loadAppName();
		showPage();
	}
}
