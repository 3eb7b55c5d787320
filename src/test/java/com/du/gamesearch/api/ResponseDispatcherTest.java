/*
 * Each test builds a reply with reply(), which writes the tag, an errorcode and the errormsg 'm',
 * then appends the test's own fields. The reply goes to ResponseDispatcher.parseResponse, and the
 * test casts the result to the class that tag yields. The text uses single quotes throughout, so
 * the parser must accept them. Some tags send numbers as quoted strings and others bare, and
 * several tests check what a missing or zero field does to the result.
 */
package com.du.gamesearch.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.du.gamesearch.data.AppListResponse;
import com.du.gamesearch.data.BaseResponse;
import com.du.gamesearch.data.CategoryListResponse;
import com.du.gamesearch.data.GameDetailResponse;
import com.du.gamesearch.data.GameListResponse;
import com.du.gamesearch.data.HomeResponse;
import com.du.gamesearch.data.RankItem;
import com.du.gamesearch.data.SearchResponse;
import com.du.gamesearch.mode.AdItem;
import com.du.gamesearch.mode.FeedbackResult;
import com.du.gamesearch.mode.GameCategory;
import com.du.gamesearch.mode.GameItem;
import com.du.gamesearch.mode.NameIdItem;
import com.du.gamesearch.mode.UpdatableItem;
import com.du.gamesearch.mode.UpdatableList;
import com.du.gamesearch.tools.DateUtils;

import java.util.Arrays;
import java.util.List;

/** Replies as the game-hall server sends them, parsed by tag. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDispatcherTest {

    /**
     * One gamelist entry shared by several tags. Every number in it is a quoted string, so the
     * parser has to turn '12' into the int 12 and '4.5' into the float 4.5.
     */
    private static final String GAME = "{'gameid':'g1','gname':'Tanks','size':'2048','dlcount':'500','update':'2014-05-01',"
            + "'downdiff':'7','dlurl':'http://127.0.0.1/file/g1.apk','appicon':'http://127.0.0.1/i/g1','star':'4.5',"
            + "'apkname':'com.tanks','gvcode':'12','gversion':'1.2'}";

    /**
     * body is spliced in after errormsg, so it must start with a comma. An empty body leaves just
     * the header; for example, reply(1510, 10006, "") yields
     * {'tag':'1510','errorcode':10006,'errormsg':'m'}.
     */
    private static BaseResponse reply(int tag, int errorCode, String body) {
        return ResponseDispatcher.parseResponse(tag, "{'tag':'" + tag + "','errorcode':" + errorCode + ",'errormsg':'m'" + body + "}");
    }

    /**
     * Shorthand for a reply with errorcode 0.
     */
    private static BaseResponse reply(int tag, String body) {
        return reply(tag, 0, body);
    }

    @Test
    public void hotKeywords15091() {
        com.du.gamesearch.mode.GameDetailResponse r =
                (com.du.gamesearch.mode.GameDetailResponse) reply(15091, ",'keywordlist':['tanks','chess']");
        // The tag goes out as an int and comes back from getTag as the string "15091"; the
        // keywords keep their order.
        assertEquals("15091", r.getTag());
        assertEquals(Arrays.asList("tanks", "chess"), r.getKeywords());
    }

    @Test
    public void appUpdateCheck1512() {
        // The update-check fields are read into RankItem: updatetype into rank, apkurl into title,
        // apkversion into icon and apksize into url. The description is sent but not checked.
        RankItem r = (RankItem) reply(1512, ",'updatetype':1,'apkurl':'http://127.0.0.1/file/app.apk','apkversion':'2.0',"
                + "'apksize':'1048576','description':'news'");
        assertEquals(1, r.rank);
        assertEquals("http://127.0.0.1/file/app.apk", r.title);
        assertEquals("2.0", r.icon);
        assertEquals("1048576", r.url);
    }

    @Test
    public void recommendPage1501() {
        // Banner images come from bicon. gamescount is sent here as a quoted '1', and the game's
        // star value arrives as the float 4.5.
        HomeResponse r = (HomeResponse) reply(1501, ",'bannerlist':[{'bid':'b1','bicon':'http://127.0.0.1/i/b1','btype':'2'}],"
                + "'gamelist':[" + GAME + "],'gamescount':'1'");
        assertEquals("http://127.0.0.1/i/b1", ((AdItem) r.getBanners().get(0)).getImageUrl());
        assertEquals(4.5f, ((GameItem) r.getGames().get(0)).getRating(), 0f);
    }

    @Test
    public void rankList1502() {
        // gamescount is a bare number here, unlike tag 1501. Games are keyed by their apkname, so
        // "com.tanks" finds the Tanks entry.
        SearchResponse r = (SearchResponse) reply(1502, ",'gamelist':[" + GAME + "],'gamescount':1");
        GameItem game = (GameItem) r.getGameMap().get("com.tanks");
        assertEquals("Tanks", game.getGameName());
        assertEquals(12, game.getVersionCode());
    }

    @Test
    public void gameListWithoutGamescountHasNoGames1503() {
        // Without gamescount the game list comes back empty, while errorcode stays 0; a missing
        // count is not reported as an error.
        GameListResponse r = (GameListResponse) reply(1503, ",'gamelist':[" + GAME + "]");
        assertEquals(0, r.getErrorCode());
        assertTrue(r.getGames().isEmpty());
    }

    @Test
    public void categories15040() {
        // The category id stays the string "3" and is not turned into a number.
        CategoryListResponse r = (CategoryListResponse) reply(15040, ",'cglist':[{'cgid':'3','cgicon':'i','cgname':'Puzzle'}]");
        GameCategory category = (GameCategory) r.getCategories().get(0);
        assertEquals("3", category.getId());
        assertEquals("Puzzle", category.getName());
    }

    @Test
    public void appList15051() {
        // The app map is keyed by apkname and holds an entry equal to the list's first app.
        AppListResponse r = (AppListResponse) reply(15051, ",'applist':[{'appid':'a1','appname':'Notes','size':'10','dlcount':'3',"
                + "'dlurl':'u','appicon':'i','star':'3','apkname':'com.notes','gvcode':'2','gversion':'1.0'}]");
        assertEquals("a1", r.getApps().get(0).getGameId());
        assertEquals(r.getApps().get(0), r.getAppMap().get("com.notes"));
    }

    @Test
    public void gameDetail1506() {
        // Each gamepics entry is split across two parallel lists, small and big. In starinfo,
        // userct is read as the total and 5star as the five-star count, both kept as strings.
        GameDetailResponse r = (GameDetailResponse) reply(1506, ",'gameid':'g1','gamename':'Tanks','gameicon':'i','star':'4.5',"
                + "'apkname':'com.tanks','size':'2048','dlurl':'u','dlcount':'500','gversion':'1.2','gvcode':'12','desc':'d',"
                + "'devid':'d1','devname':'Dev','updatedes':'fixes','gamepics':[{'gamepic':'s1','gamepicbig':'b1'}],"
                + "'devmg':[{'devgid':'g2','devgname':'Ships','devgicon':'i2'}],'recomdgames':[],"
                + "'starinfo':{'avgstar':'4.5','userct':'10','5star':'6','4star':'2','3star':'1','2star':'1','1star':'0'}");
        assertEquals("Tanks", r.getGameInfo().getGameName());
        assertEquals(Arrays.asList("s1"), r.getGamePics());
        assertEquals(Arrays.asList("b1"), r.getGamePicsBig());
        assertEquals("Ships", ((GameItem) r.getDevGames().get(0)).getGameName());
        assertEquals("10", r.getStarInfo().getTotal());
        assertEquals("6", r.getStarInfo().getFive());
    }

    @Test
    public void gameDetailNotFoundKeepsOnlyTheHeader1506() {
        // With errorcode 1023 and no body, the header fields are still filled in. getGameInfo is
        // still non-null, but its game id is unset.
        GameDetailResponse r = (GameDetailResponse) reply(1506, 1023, "");
        assertEquals(1023, r.getErrorCode());
        assertEquals("m", r.getErrorMsg());
        assertNull(r.getGameInfo().getGameId());
    }

    @Test
    public void search15092() {
        // issearchresult 1 makes isSuccess true, and gamescount 31 becomes the total even though
        // the list holds one game. With issearchresult 0, the same list comes back with isSuccess
        // false.
        FeedbackResult r = (FeedbackResult) reply(15092, ",'issearchresult':1,'gamelist':[" + GAME + "],'gamescount':31");
        assertTrue(r.isSuccess());
        assertEquals(31, r.getTotalCount());
        assertEquals("g1", ((GameItem) r.getGames().get(0)).getGameId());
        FeedbackResult recommended = (FeedbackResult) reply(15092, ",'issearchresult':0,'gamelist':[" + GAME + "],'gamescount':1");
        assertFalse(recommended.isSuccess());
    }

    @Test
    public void feedbackError1510() {
        // An error-only reply still carries its tag as a string and its code.
        BaseResponse r = reply(1510, 10006, "");
        assertEquals("1510", r.getTag());
        assertEquals(10006, r.getErrorCode());
    }

    @Test
    public void socialLinks1600() {
        // The returned object is not used. The test instead reads the link the parse stored in the
        // "duMarket" shared preferences under fbaddress.
        reply(1600, ",'twtaddress':'http://127.0.0.1/t','fbaddress':'http://127.0.0.1/f'");
        assertEquals("http://127.0.0.1/f", RuntimeEnvironment.getApplication()
                .getSharedPreferences("duMarket", Context.MODE_PRIVATE).getString("fbaddress", null));
    }

    @Test
    public void updateList1511() {
        // updatable '1' gives an enabled item whose publish date is the millisecond value
        // DateUtils parses. The second entry has updatable '0', so it is not enabled. Its
        // unparsable pkgsize 'x' yields a new size of 0, and its patch url and size are still
        // read.
        UpdatableList r = (UpdatableList) reply(1511, ",'updateresults':["
                + "{'version':'1.3','versionint':'13','downloadurl':'u','pkgsize':'4096','pkgname':'com.tanks','publishdate':'2014-05-01',"
                + "'iconurl':'i','gameid':'g1','updatable':'1'},"
                + "{'version':'2.0','versionint':'20','downloadurl':'u2','pkgsize':'x','pkgname':'com.chess','publishdate':'2014-06-01',"
                + "'iconurl':'i2','updatable':'0','patchurl':'p','patchsize':'100'}]");
        UpdatableItem plain = (UpdatableItem) r.getData().get(0);
        UpdatableItem patched = (UpdatableItem) r.getData().get(1);
        assertTrue(plain.isEnabled());
        assertEquals(DateUtils.parseDate("2014-05-01").getTime(), plain.getPublishDate());
        assertFalse(patched.isEnabled());
        assertEquals(0, patched.getNewSize());
        assertEquals("p", patched.getPatchUrl());
        assertEquals(100, patched.getPatchSize());
    }

    @Test
    public void updateEntryWithoutUpdatableDropsTheList1511() {
        // A single entry lacking 'updatable' makes getData null for the whole list, not just that
        // entry, while errorcode stays 0.
        UpdatableList r = (UpdatableList) reply(1511, ",'updateresults':[{'version':'1.3','versionint':'13','downloadurl':'u',"
                + "'pkgsize':'1','pkgname':'com.tanks','publishdate':'2014-05-01','iconurl':'i'}]");
        assertEquals(0, r.getErrorCode());
        assertNull(r.getData());
    }

    @Test
    public void gameNamesAndIds201() {
        // Tag 201 yields name and id pairs, read from 'list' in order.
        List<NameIdItem> items = ((com.du.gamesearch.mode.AppListResponse) reply(201, ",'list':[{'name':'Tanks','id':'g1'}]")).getItems();
        assertEquals("Tanks", items.get(0).getName());
        assertEquals("g1", items.get(0).getId());
    }
}
