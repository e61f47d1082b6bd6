/*
 * Holds the app's shared constants as implicitly public static final interface fields: request and
 * result codes, string keys, server endpoint paths, list limits, type values and file naming
 * parts. Because every value is a compile-time constant, classes that read them get the value
 * inlined, so changing one requires recompiling its users.
 */
package cn.com.dalnemex.fish.constants;

public interface Constants {

    /**
     * These request codes share their values with CODE_18 to CODE_20, so a single result handler
     * comparing against both sets cannot tell them apart.
     */
    public final static int REQUEST_CODE_A = 18;
    public final static int REQUEST_CODE_B = 19;
    public final static int REQUEST_CODE_C = 20;

    /**
     * Plain string keys; a value stored under one of them can only be found again with the
     * identical string.
     */
    public final static String ACTION_PUBLISH_EXTRA = "action_publish_extra";
    public final static String ACTION_CATCH_LIST_TOPIC = "action_catch_list_topic";
    public final static String ACTION_CATCH_LIST_SHOP = "action_catch_list_shop";

    public final static String PROVINCE_OBJ = "province_obj";
    public final static String CITY_OBJ = "city_obj";
    public final static String FISHKIND_ID = "fishkind_id";
    public final static String FISHKIND_NAME = "fishkind_name";
    public final static String VIDEO_FILE = "video_file";
    public final static String PREVIEW_IMAGES = "preview_images";
    public final static String PREVIEW_POS = "preview_pos";
    public final static String PREVIEW_EDIT = "preview_edit";
    public final static String TOPIC_ID = "topic_id";
    public final static String TOPIC_NAME = "topic_name";
    /**
     * Unlike its neighbours this key is camel case, so any literal written in its place must match
     * "isWeather" exactly.
     */
    public final static String IS_WEATHER = "isWeather";
    public final static String FISHPOS_HOT = "fishpos_hot";
    public final static String FISH_CATCH = "fish_catch";
    public final static String FISHPOS_ID = "fishpos_id";
    public final static String FISHPOS_NAME = "fishpos_name";
    public final static String SHOP_ID = "shop_id";
    public final static String SHOP_NAME = "shop_name";
    public final static String SHOP_RELATION = "shop_relation";
    public final static String WEATHER_INFO = "weather_info";
    public final static String THIRD_PART = "third_part";

    /**
     * A constant false, so a branch guarded only by this flag is compiled out of the reading
     * class.
     */
    public final static boolean FLAG_A = false;

    public final static String CATCH_LIST = "catch_list";

    /**
     * Endpoint paths have no leading slash, while BASE_URL and BASE_URL_ALT end with one, so
     * joining a base and a path gives exactly one separator, e.g. BASE_URL followed by
     * catch/lists.
     */
    public final static String CATCH_TOPICS = "catch/topics";
    public final static String CATCH_LISTS = "catch/lists";
    public final static String CATCH_SHOW = "catch/show";
    public final static String CATCH_PUBLISH = "catch/publish";
    public final static String CATCH_DELETE = "catch/delete";

    public final static String SHOP_LISTS = "shop/lists";
    public final static String SHOP_SHOW = "shop/show";
    public final static String SHOP_PRODUCTS = "shop/products";
    public final static String SHOP_PRODUCT_SHOW = "shop/product_show";
    public final static String SHOP_PRODUCT_SORT = "shop/product_sort";
    public final static String SHOP_FANS = "shop/fans";
    public final static String SHOP_TIMELINE = "shop/timeline";
    public final static String SHOP_RECOMMEND = "shop/recommend";

    public final static String GROUND_TOPS = "ground/tops";
    public final static String GROUND_LISTS = "ground/lists";
    public final static String GROUND_SHOW = "ground/show";
    public final static String GROUND_VERIFY = "ground/verify";
    public final static String GROUND_PUBLISH = "ground/publish";
    /**
     * Holds the same string as GROUND_TOPS, so either name yields the same path.
     */
    public final static String GROUND_TOPS_ALT = "ground/tops";
    public final static String GROUND_PUT_FISH_LISTS = "ground/put_fish_lists";
    public final static String GROUND_CATCH_TOPS = "ground/catch_tops";
    public final static String GROUND_CATCH_PICS = "ground/catch_pics";

    /**
     * Account endpoints, kept apart from the other user/ paths further down.
     */
    public final static String USER_LOGIN = "user/login";
    public final static String USER_REGISTER = "user/register";
    public final static String USER_CHANGE_PASSWORD = "user/change_password";

    /**
     * O_UID_KEY matches the literal extra name that CommentAdapter.onClick uses when it opens
     * UserActivity2, so a reader using this key finds the user id put there.
     */
    public static final String O_TOKEN_KEY = "o_token";
    public static final String O_UID_KEY = "o_uid";
    public static final String O_INFO_KEY = "o_info";

    public final static String PRODUCT_ID = "product_id";
    public final static String CATEGORY_ID = "category_id";
    public final static String SUB_CATEGORY_ID = "sub_category_id";
    public final static String CATEGORY_NAME = "category_name";
    public final static String GROUND_ID = "ground_id";
    public final static String GROUND_NAME = "ground_name";
    public final static String GROUND_ADDRESS = "ground_address";
    public final static String GROUND_LNG = "ground_lng";
    public final static String GROUND_LAT = "ground_lat";
    public final static String CATCH_ID = "catch_id";
    public final static String PUTFISH_OBJ = "putfish_obj";
    public final static String FISHKIND_TYPE = "fishkind_type";
    public final static String SEARCH_KEY = "search_key";
    public final static String SEARCH_TYPE = "search_type";
    public final static String FISH_NUM = "fish_num";

    public final static String T_UID = "t_uid";
    public final static String T_NICK = "t_nick";
    public final static String T_AVATAR = "t_avatar";

    public final static String INFO_NAME = "info_name";
    public final static String INFO_AVATAR = "info_avatar";
    public final static String INFO_KEY = "info_key";
    public final static String INFP_TITLE = "infp_title";

    public final static String USER_LIST = "user_list";

    /**
     * Base address for requests, ending in a slash like BASE_URL_ALT.
     */
    public final static String BASE_URL = "http://api.app.example/";

    public final static String USER_SMS = "user/sms";
    public final static String USER_CHECK_PHONE = "user/check_phone";
    public final static String USER_SET = "user/set";
    public final static String USER_FRIEND_CREATE = "user/friendcreate";
    public final static String USER_FRIEND_CANCEL = "user/friendcancel";
    public final static String USER_MSGS = "user/msgs";
    public final static String USER_DEL_MSG = "user/del_msg";
    public final static String USER_CATCHS = "user/catchs";
    public final static String USER_ADD_INTEGRAL = "user/add_integral";
    public final static String USER_PROFILE = "user/profile";
    public final static String USER_FOLLOWS = "user/follows";
    public final static String USER_FANS = "user/fans";
    public final static String USER_TOPS = "user/tops";
    public final static String USER_SHOP_LISTS = "user/shop_lists";
    public final static String USER_BIND_ACCOUNT = "user/bind_account";
    public final static String USER_SHOP_FRIEND_FOLLOW = "user/shop_friend_follow";
    public final static String USER_SHOP_FRIEND_CANCEL = "user/shop_friend_cancel";
    public final static String USER_INFO = "user/info";
    public final static String USER_RELATION = "user/relation";
    public final static String USER_PUT_FISH_LISTS = "user/put_fish_lists";
    public final static String USER_CANCEL_BIND_ACCOUNT = "user/cancel_bind_account";

    /**
     * Favorite, comment and like endpoints each come as a lists, create and cancel-or-delete trio
     * under one prefix.
     */
    public final static String FAVORITE_LISTS = "favorite/lists";
    public final static String FAVORITE_CREATE = "favorite/create";
    public final static String FAVORITE_CANCEL = "favorite/cancel";

    public final static String COMMENT_LISTS = "comment/lists";
    public final static String COMMENT_CREATE = "comment/create";
    public final static String COMMENT_DELETE = "comment/delete";

    public final static String LIKE_LISTS = "like/lists";
    public final static String LIKE_CREATE = "like/create";
    public final static String LIKE_CANCEL = "like/cancel";

    public final static String NEARBY_POSITION = "nearby/position";
    public final static String NEARBY_USERS = "nearby/users";

    public final static String COMMON_SEARCH = "common/search";
    public final static String COMMON_FEEDBACK = "common/feedback";
    public final static String COMMON_UPLOAD = "common/upload";
    public final static String COMMON_UNREAD = "common/unread";
    public final static String CONMON_CONFIG = "conmon/config";
    public final static String COMMON_REGION = "common/region";
    public final static String COMMON_FISH = "common/fish";
    public final static String COMMON_SQUEAL = "common/squeal";
    public final static String COMMON_CATCH_TOPS = "common/catch_tops";

    public final static String WEATHER_SHOW = "weather/show";

    /**
     * Both limits are 20; changing one does not change the other.
     */
    public final static int LIST_LIMIT_A = 20;
    public final static int LIST_LIMIT_B = 20;

    public final static int SORT_TYPE_2 = 2;

    /**
     * These type values are strings, so they must be compared with equals, not ==; the int TYPE_
     * constants below hold the same numbers as ints.
     */
    public final static String TYPE_STRING_1 = "1";
    public final static String TYPE_STRING_2 = "2";
    public final static String TYPE_STRING_3 = "3";

    /**
     * Each TYPE_n_X int holds the number n in its name; the letter suffix only separates groups
     * that reuse values, so equal numbers from different groups cannot be told apart at runtime.
     */
    public final static int TYPE_2_B = 2;
    public final static int TYPE_1_B = 1;
    public final static int TYPE_3_B = 3;

    public final static int TYPE_1_C = 1;
    /**
     * BASE_URL_ALT sits among the type codes but is a base address of the same form as BASE_URL.
     */
    public final static String BASE_URL_ALT = "http://api.staging.example/";
    public final static int TYPE_2_C = 2;
    public final static int TYPE_3_C = 3;
    public final static int TYPE_4_C = 4;

    public final static int TYPE_1_D = 1;
    public final static int TYPE_2_D = 2;
    public final static int TYPE_3_D = 3;

    /**
     * Joining these around a middle part gives names of the form VID_<part>.mp4.
     */
    public final static String VIDEO_FILE_PREFIX = "VID_";
    public final static String VIDEO_FILE_EXTENSION = ".mp4";

    public final static int TYPE_2_E = 2;
    public final static int TYPE_1_E = 1;

    /**
     * TYPE_0 is the one type value without a group suffix.
     */
    public final static int TYPE_0 = 0;

    /**
     * Begins with a slash and has no trailing one; appending it to a root path and adding a
     * separator before a file name yields a full path.
     */
    public final static String VIDEO_DIR = "/dalnemex/video";

    public final static String FISH_PREFIX = "fishprefix";
    public final static String IMAGE_TEMP = "image_temp";// 临时图片
    public final static String CLIENT_ID = "YOUR_CLIENT_ID";// 系统授权
    public final static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    /**
     * Each CODE_n holds n, running from 1 to 20 except 14.
     */
    public final static int CODE_1 = 1;
    public final static int CODE_2 = 2;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;
    public final static int CODE_9 = 9;
    public final static int CODE_10 = 10;
    public final static int CODE_11 = 11;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    public final static int CODE_15 = 15;
    public final static int CODE_16 = 16;
    public final static int CODE_17 = 17;
    public final static int CODE_18 = 18;
    public final static int CODE_19 = 19;
    public final static int CODE_20 = 20;

    /**
     * These repeat the values of CODE_16 and CODE_17, so a switch over codes cannot list both
     * names as cases.
     */
    public final static int CODE_16_ALT = 16;
    public final static int CODE_17_ALT = 17;

}
