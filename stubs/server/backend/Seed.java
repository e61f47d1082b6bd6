package backend;

/**
 * The backend server's own data file (stands in for the backend's database and its third-party
 * feeds): regions, fish kinds and stocking kinds (fed to the app through common/cache), topics,
 * fishing grounds, tackle shops with their goods, and weather per region (by weather_num).
 * Rows of the cache tables: [id, ..., update_time].
 */
final class Seed {

	static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOQqziBFTEMLQkABkZXgRDDjAEAAAAASUVORK5CYII=";

	static final String JSON = """
{
"f_region": [
 [1, "110000", "北京市", "", "", 0, 1, 0, 1420070400],
 [2, "310000", "上海市", "", "", 0, 1, 0, 1420070400],
 [3, "440000", "广东省", "", "", 0, 1, 0, 1420070400],
 [4, "330000", "浙江省", "", "", 0, 1, 0, 1420070400],
 [5, "320000", "江苏省", "", "", 0, 1, 0, 1420070400],
 [6, "420000", "湖北省", "", "", 0, 1, 0, 1420070400],
 [7, "510000", "四川省", "", "", 0, 1, 0, 1420070400],
 [101, "110100", "北京市", "010", "101010100", 1, 2, 1, 1420070400],
 [102, "310100", "上海市", "021", "101020100", 2, 2, 1, 1420070400],
 [103, "440100", "广州市", "020", "101280101", 3, 2, 1, 1420070400],
 [104, "440300", "深圳市", "0755", "101280601", 3, 2, 1, 1420070400],
 [105, "440400", "珠海市", "0756", "101280701", 3, 2, 0, 1420070400],
 [106, "330100", "杭州市", "0571", "101210101", 4, 2, 1, 1420070400],
 [107, "330200", "宁波市", "0574", "101210401", 4, 2, 0, 1420070400],
 [108, "320100", "南京市", "025", "101190101", 5, 2, 1, 1420070400],
 [109, "320500", "苏州市", "0512", "101190401", 5, 2, 0, 1420070400],
 [110, "420100", "武汉市", "027", "101200101", 6, 2, 1, 1420070400],
 [111, "510100", "成都市", "028", "101270101", 7, 2, 1, 1420070400],
 [1001, "110101", "东城区", "", "", 101, 3, 0, 1420070400],
 [1002, "110102", "西城区", "", "", 101, 3, 0, 1420070400],
 [1003, "110105", "朝阳区", "", "", 101, 3, 0, 1420070400],
 [1004, "110108", "海淀区", "", "", 101, 3, 0, 1420070400],
 [1005, "330102", "上城区", "", "", 106, 3, 0, 1420070400],
 [1006, "330105", "拱墅区", "", "", 106, 3, 0, 1420070400],
 [1007, "330106", "西湖区", "", "", 106, 3, 0, 1420070400],
 [1008, "330108", "滨江区", "", "", 106, 3, 0, 1420070400],
 [1009, "330109", "萧山区", "", "", 106, 3, 0, 1420070400],
 [112, "420500", "宜昌市", "0717", "101200901", 6, 2, 0, 1700000000]
],
"f_fish_type": [
 [1, "鲫鱼", "jiyu.png", 1420070400],
 [2, "鲤鱼", "liyu.png", 1420070400],
 [3, "草鱼", "caoyu.png", 1420070400],
 [4, "鲢鱼", "lianyu.png", 1420070400],
 [5, "鳙鱼", "yongyu.png", 1420070400],
 [6, "青鱼", "qingyu.png", 1420070400],
 [7, "鳊鱼", "bianyu.png", 1420070400],
 [8, "罗非鱼", "luofeiyu.png", 1420070400],
 [9, "黑鱼", "heiyu.png", 1420070400],
 [10, "鲈鱼", "luyu.png", 1420070400],
 [11, "鳜鱼", "guiyu.png", 1700000000]
],
"f_fish_put": [
 [1, "鲫鱼", "put_jiyu.png", 1420070400],
 [2, "鲤鱼", "put_liyu.png", 1420070400],
 [3, "草鱼", "put_caoyu.png", 1420070400],
 [4, "鲢鳙", "put_lianyong.png", 1420070400],
 [5, "青鱼", "put_qingyu.png", 1420070400],
 [6, "罗非鱼", "put_luofeiyu.png", 1420070400],
 [7, "鳊鱼", "put_bianyu.png", 1700000000]
],
"topics": [[1, "晒出你的第一条鱼"], [2, "钓友装备大比拼"], [3, "冬季钓鲫技巧"]],
"grounds": [
 {"g_id": 1, "name": "青龙湖钓场", "city_id": "110100", "district_id": "110106", "type": "3", "contacts": "王先生", "phone": "13800000001",
  "address": "北京市丰台区青龙湖", "desc": "水面开阔，鲤鲫丰富。", "notice": "禁止网捕", "auth_type": "2", "coop_type": "2",
  "opening_time": "06:00-18:00", "lng": 116.06, "lat": 39.80, "charge_type": "1", "price": "100", "average_price": "80",
  "online_payment": "1", "fishs": [1, 2], "limit_len": "2", "fishing_pos": 80, "acreage": "200", "depth": "3",
  "facilities": "catering parking live_bait"},
 {"g_id": 2, "name": "温榆河野钓点", "city_id": "110100", "district_id": "110105", "type": "2", "contacts": "", "phone": "",
  "address": "北京市朝阳区温榆河", "desc": "野钓河段，免费。", "notice": "", "auth_type": "1", "coop_type": "1",
  "opening_time": "全天", "lng": 116.52, "lat": 40.02, "charge_type": "0", "price": "0", "average_price": "0",
  "online_payment": "0", "fishs": [1, 3], "limit_len": "", "fishing_pos": 30, "acreage": "", "depth": "2",
  "facilities": "parking night_fishing"},
 {"g_id": 3, "name": "白云湖垂钓园", "city_id": "440100", "district_id": "440111", "type": "1", "contacts": "陈女士", "phone": "13800000003",
  "address": "广州市白云区白云湖", "desc": "精养鱼塘，每周放鱼。", "notice": "一人一竿", "auth_type": "2", "coop_type": "1",
  "opening_time": "07:00-22:00", "lng": 113.27, "lat": 23.21, "charge_type": "1", "price": "150", "average_price": "120",
  "online_payment": "1", "fishs": [1, 2, 3], "limit_len": "1", "fishing_pos": 120, "acreage": "50", "depth": "2.5",
  "facilities": "catering parking chess_room guest_room collect_fish pick_wo coach"},
 {"g_id": 4, "name": "流溪河钓场", "city_id": "440100", "district_id": "440117", "type": "2", "contacts": "", "phone": "",
  "address": "广州市从化区流溪河", "desc": "河道钓，鳊鱼多。", "notice": "", "auth_type": "1", "coop_type": "1",
  "opening_time": "全天", "lng": 113.58, "lat": 23.55, "charge_type": "0", "price": "0", "average_price": "0",
  "online_payment": "0", "fishs": [7], "limit_len": "", "fishing_pos": 50, "acreage": "", "depth": "4",
  "facilities": "parking"},
 {"g_id": 5, "name": "东湖渔场", "city_id": "420100", "district_id": "420106", "type": "3", "contacts": "李先生", "phone": "13800000005",
  "address": "武汉市武昌区东湖", "desc": "大水面，鲢鳙为主。", "notice": "", "auth_type": "2", "coop_type": "2",
  "opening_time": "06:00-19:00", "lng": 114.41, "lat": 30.55, "charge_type": "1", "price": "60", "average_price": "60",
  "online_payment": "0", "fishs": [4, 5], "limit_len": "3", "fishing_pos": 200, "acreage": "3300", "depth": "5",
  "facilities": "catering parking night_fishing live_bait"}
],
"shops": [
 {"s_id": 1, "name": "京渔渔具", "city_id": "110100", "address": "北京市丰台区南三环西路", "agent_brand": "光威 化氏",
  "opening_time": "08:00-20:00", "phone": "01060000001", "state": "1", "lng": 116.35, "lat": 39.86,
  "sorts": [{"sort_id": 1, "sort_name": "鱼竿", "second_sorts": [{"second_sort_id": 11, "second_sort_name": "台钓竿"}, {"second_sort_id": 12, "second_sort_name": "海竿"}]},
            {"sort_id": 2, "sort_name": "鱼饵", "second_sorts": []}],
  "products": [
   {"product_id": 1, "name": "台钓竿 4.5米", "price": "299", "sort_id": 1, "second_sort_id": 11, "model": "TD-45", "color_sort": "黑",
    "product_num": "20", "material": "碳素", "desc": "<p>轻量高碳台钓竿。</p>", "recommend": true},
   {"product_id": 2, "name": "远投海竿 3.6米", "price": "189", "sort_id": 1, "second_sort_id": 12, "model": "HG-36", "color_sort": "蓝",
    "product_num": "12", "material": "玻纤", "desc": "<p>远投利器。</p>", "recommend": false},
   {"product_id": 3, "name": "鲫鱼饵 500克", "price": "25", "sort_id": 2, "second_sort_id": 0, "model": "J-500", "color_sort": "黄",
    "product_num": "100", "material": "谷物", "desc": "<p>腥香型。</p>", "recommend": true}]},
 {"s_id": 2, "name": "羊城钓具行", "city_id": "440100", "address": "广州市越秀区东风中路", "agent_brand": "达瓦",
  "opening_time": "09:00-21:00", "phone": "02060000002", "state": "0", "lng": 113.28, "lat": 23.13,
  "sorts": [{"sort_id": 3, "sort_name": "渔线轮", "second_sorts": []}],
  "products": [
   {"product_id": 4, "name": "纺车轮 3000型", "price": "420", "sort_id": 3, "second_sort_id": 0, "model": "FC-3000", "color_sort": "银",
    "product_num": "8", "material": "铝合金", "desc": "<p>十轴承。</p>", "recommend": true}]}
],
"weather": {
 "101010100": {"city": "北京", "temp": -2, "feng": "北风3级", "pat": "1026", "aqi": "良", "fs": "弱", "sd": "30%", "icon": "e602", "dyd": "气压偏高，鱼口一般，宜钓午后向阳水域。", "dyc": [45, 52, 60, 38, 70, 66]},
 "101020100": {"city": "上海", "temp": 8, "feng": "东北风2级", "pat": "1020", "aqi": "优", "fs": "弱", "sd": "65%", "icon": "e603", "dyd": "阴天微风，适宜作钓。", "dyc": [61, 68, 72, 55, 49, 63]},
 "101280101": {"city": "广州", "temp": 18, "feng": "北风2级", "pat": "1016", "aqi": "优", "fs": "中等", "sd": "58%", "icon": "e601", "dyd": "气温适中，鱼口活跃。", "dyc": [70, 78, 74, 80, 66, 59]},
 "101280601": {"city": "深圳", "temp": 20, "feng": "东风2级", "pat": "1014", "aqi": "优", "fs": "中等", "sd": "62%", "icon": "e601", "dyd": "风平浪静，宜海钓。", "dyc": [72, 75, 81, 77, 69, 64]},
 "101280701": {"city": "珠海", "temp": 19, "feng": "东南风3级", "pat": "1015", "aqi": "优", "fs": "中等", "sd": "68%", "icon": "e601", "dyd": "潮水平稳，宜矶钓。", "dyc": [66, 71, 69, 75, 62, 58]},
 "101210101": {"city": "杭州", "temp": 7, "feng": "北风2级", "pat": "1022", "aqi": "良", "fs": "弱", "sd": "72%", "icon": "e604", "dyd": "小雨转阴，宜钓浅滩。", "dyc": [55, 49, 58, 63, 60, 57]},
 "101210401": {"city": "宁波", "temp": 8, "feng": "东北风3级", "pat": "1021", "aqi": "优", "fs": "弱", "sd": "70%", "icon": "e603", "dyd": "多云，鱼口尚可。", "dyc": [58, 62, 60, 54, 66, 61]},
 "101190101": {"city": "南京", "temp": 4, "feng": "东风2级", "pat": "1024", "aqi": "良", "fs": "弱", "sd": "60%", "icon": "e603", "dyd": "天气转暖，鱼开始觅食。", "dyc": [48, 56, 61, 59, 52, 47]},
 "101190401": {"city": "苏州", "temp": 6, "feng": "东风2级", "pat": "1023", "aqi": "良", "fs": "弱", "sd": "66%", "icon": "e603", "dyd": "水温回升，宜钓鲫。", "dyc": [52, 60, 63, 58, 55, 50]},
 "101200101": {"city": "武汉", "temp": 6, "feng": "北风3级", "pat": "1023", "aqi": "轻度污染", "fs": "弱", "sd": "70%", "icon": "e604", "dyd": "降温明显，宜钓深水。", "dyc": [40, 48, 35, 52, 58, 61]},
 "101200901": {"city": "宜昌", "temp": 7, "feng": "西北风2级", "pat": "1022", "aqi": "良", "fs": "弱", "sd": "68%", "icon": "e603", "dyd": "江水平稳，宜钓回水湾。", "dyc": [50, 57, 62, 60, 54, 49]},
 "101270101": {"city": "成都", "temp": 9, "feng": "无持续风向", "pat": "1019", "aqi": "良", "fs": "弱", "sd": "75%", "icon": "e603", "dyd": "阴天无风，鱼口较好。", "dyc": [63, 69, 65, 71, 67, 60]}
}
}
""";

	private Seed() {
	}
}
