/*
 * Stand-in for the phone's services: ads, analytics, share sheet, player server and web links.
 * Each request is printed with its arguments. The full-screen ad, which the phone shows as the
 * game exits, closes the window instead.
 */
package dravato.applepicking;

import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import dravato.gdx.ActivityRequestHandler;

public class DesktopRequestHandler implements ActivityRequestHandler {
    private static final String VERSION_CODE = "1.0";

    private void print(String request, Object... args) {
        System.out.println("request " + request + Arrays.toString(args));
    }

    @Override
    public void showFullScreenAd() {
        print("showFullScreenAd");
        Gdx.app.exit();
    }

    @Override
    public void showAds(boolean show) {
        print("showAds", show);
    }

    @Override
    public void showProgress(boolean show) {
        print("showProgress", show);
    }

    @Override
    public void showLoading(boolean show) {
        print("showLoading", show);
    }

    @Override
    public void hideLoading() {
        print("hideLoading");
    }

    @Override
    public void analyticsFlow(String screenName, String appCat, String userAction, long value) {
        print("analyticsFlow", screenName, appCat, userAction, value);
    }

    @Override
    public void analyticsView(String screenName) {
        print("analyticsView", screenName);
    }

    @Override
    public void share() {
        print("share");
    }

    @Override
    public void createPlayer(String nickName) {
        print("createPlayer", nickName);
    }

    @Override
    public void updatePlayerData(String what, Object... params) {
        print("updatePlayerData", what, Arrays.toString(params));
    }

    @Override
    public boolean showingByebyeAd() {
        print("showingByebyeAd");
        return false;
    }

    @Override
    public void gotoDravato() {
        print("gotoDravato");
    }

    @Override
    public void gotoDravatoFB() {
        print("gotoDravatoFB");
    }

    @Override
    public String getVersionCode() {
        print("getVersionCode");
        return VERSION_CODE;
    }
}
