/*
 * Operations the game hands to the code hosting it: ads, progress and loading indicators,
 * analytics events, sharing, player data, external links and the version code.
 */
package dravato.gdx;

public interface ActivityRequestHandler {
	void showFullScreenAd();
	void showAds(boolean show);
	void showProgress(boolean show);
	void showLoading(boolean show);
	void hideLoading();
	void analyticsFlow(String screenName, String appCat,
			String userAction, long value);
	void analyticsView(String screenName);
	void share();
	void createPlayer(String nickName);
	void updatePlayerData(String what, Object... params);
	boolean showingByebyeAd();
	void gotoDravato();
	void gotoDravatoFB();
	String getVersionCode();
}
