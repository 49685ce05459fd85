/* Stand-in data for the AMap place search (a web service of its maker): the places it knows. */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

final class Places {
    private Places() {
    }

    /**
     * A fixed list of eleven places in one city, unlike the real search service, which answers
     * from its own place data.
     */
    static final PoiItem[] PLACES = {
            place("甲秀楼", "南明区", "南明区翠微巷8号", 26.5747, 106.7137),
            place("人民广场", "南明区", "南明区中华南路", 26.5716, 106.7115),
            place("贵阳站", "南明区", "南明区遵义路1号", 26.5634, 106.7085),
            place("花果园购物中心", "南明区", "南明区花果园大街", 26.5683, 106.6927),
            place("喷水池", "云岩区", "云岩区中华中路", 26.5832, 106.7135),
            place("黔灵山公园", "云岩区", "云岩区枣山路187号", 26.5995, 106.6945),
            place("贵阳北站", "观山湖区", "观山湖区站前路", 26.6176, 106.6802),
            place("贵州省博物馆", "观山湖区", "观山湖区林城东路", 26.6443, 106.6449),
            place("花溪公园", "花溪区", "花溪区花溪大道中段", 26.4263, 106.6706),
            place("贵州大学", "花溪区", "花溪区花溪大道南段2708号", 26.4468, 106.6674),
            place("青岩古镇", "花溪区", "花溪区青岩镇", 26.3325, 106.6865),
    };

    private static PoiItem place(String title, String adName, String snippet, double latitude, double longitude) {
        return new PoiItem(title, "贵州省", "贵阳市", adName, snippet, new LatLonPoint(latitude, longitude));
    }
}
