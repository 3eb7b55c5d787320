package com.du.gamesearch.api;

import com.du.gamesearch.data.BaseResponse;

/**
 * Picks the parser for a JSON-encoded server response by its request tag.
 */
public final class ResponseDispatcher {
    /**
     * tag must be the same number the matching RequestBuilder method sent. Tags not listed here
     * return null, so callers must check for null.
     */
    public static BaseResponse parseResponse(int tag, String json) {
        BaseResponse result = null;
        switch (tag) {
            // The parser chosen per case fixes the BaseResponse subtype returned. Several tags
            // share one parser, so check the callers' casts before remapping a case.
            case 15091: // hot keywords
                result = ResponseParser.parseKeywordList(json);
                break;
            case 1512: // app update check
                result = ResponseParser.parseUpdateCheck(json);
                break;
            case 1501: // recommend list
                result = ResponseParser.parseGamePage(json);
                break;
            case 1502: // rank list
                result = ResponseParser.parseRankList(json);
                break;
            case 15051: // category game list
                result = ResponseParser.parseGameDetail(json);
                break;
            case 15041: // category page
                result = ResponseParser.parseSpecialList(json);
                break;
            case 1503: // special list
                result = ResponseParser.parseSpecialList(json);
                break;
            case 15040: // category list
                result = ResponseParser.parseCategoryList(json);
                break;
            case 15050: // banner
                result = ResponseParser.parseCategoryList(json);
                break;
            case 1508: // developer games
                result = ResponseParser.parseSpecialList(json);
                break;
            case 1511: // update list
                result = ResponseParser.parseUpdateList(json);
                break;
            case 201: // game names and ids
                result = ResponseParser.parseNameIdList(json);
                break;
            case 501: // white list
                result = ResponseParser.parseWhiteList(json);
                break;
            case 202: // game ids upload
            case 1510: // feedback
                result = ResponseParser.parseSimpleResult(json);
                break;
            case 1506: // game version report
                result = ResponseParser.parseDeveloperGames(json);
                break;
            case 1600: // social links
                result = ResponseParser.parseSocialLinks(json);
                break;
            case 15092: // search
                result = ResponseParser.parseFeedbackResult(json);
                break;
            default:
                break;
        }
        return result;
    }
}
