/*
 * Holds one constellation's display data (name, description, numeric id and two icon resource ids)
 * and builds the fixed list of all twelve. createList fills each entry in the same steps: it picks
 * icons by type, reads the name and description strings, and then assigns the id, so list index
 * and id match from 0 to 11. ChangeConstellationLayout builds the list with type 1 and compares
 * getId against the stored selection. selectedIcon and normalIcon are the two states its grid
 * switches between.
 */
package com.cloud.constellation.model;

import com.cloud.constellation.R;
import com.welnozo.openim.android.foundation.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable holder; nothing here enforces unique ids or set icons, and only the factory
 * method keeps those rules.
 */
public class Constellation {

    private String name;
    private int id;
    private String description;
    private int selectedIcon; // 选中图标
    private int normalIcon; // 默认图标

    /**
     * Returns a new list on every call. Type 0 uses the big icon set and type 2 the small set,
     * each with one image for both states; type 1 uses separate selected and default guide images.
     * Any other type leaves both icon ids at 0, while name, description and id are still set.
     */
    public static List<Constellation> createList(int type) {
        List<Constellation> list = new ArrayList<>();
        // 1.白羊
        Constellation constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_baiyang);
            constellation.setNormalIcon(R.mipmap.icon_big_baiyang);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_baiyang_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_baiyang_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_baiyang);
            constellation.setNormalIcon(R.mipmap.icon_small_baiyang);
        }
        // Strings are fetched through StringUtils each time the list is built, not cached on the
        // class.
        constellation.setName(StringUtils.getStringRes(R.string.constellation_013));
        // Names come from constellation_013 to 024 and descriptions from 001 to 012, so entry n
        // (counting from 0) pairs name 013+n with description 001+n. For example, entry 0 uses 013
        // and 001.
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_001));
        // Ids follow list order, from 0 for the first entry to 11 for the last, so an id can be
        // used as an index into this list.
        constellation.setId(0);
        list.add(constellation);
        // 2.金牛
        constellation = new Constellation();
        // If type is not 0, 1 or 2, this entry's icons keep their default of 0, just as for the
        // first entry.
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_jinniu);
            constellation.setNormalIcon(R.mipmap.icon_big_jinniu);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_jinniu_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_jinniu_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_jinniu);
            constellation.setNormalIcon(R.mipmap.icon_small_jinniu);
        }
        // Index 1 pairs name constellation_014 with description constellation_002, keeping the
        // offsets of 13 and 1 from the first entry.
        constellation.setName(StringUtils.getStringRes(R.string.constellation_014));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_002));
        constellation.setId(1);
        list.add(constellation);
        // 3.双子
        constellation = new Constellation();
        // Type 1 is the only branch with a distinct selected image, which is what makes the grid
        // highlight show as an icon change.
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_shuangzi);
            constellation.setNormalIcon(R.mipmap.icon_big_shuangzi);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_shuangzi_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_shuangzi_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_shuangzi);
            constellation.setNormalIcon(R.mipmap.icon_small_shuangzi);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_015));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_003));
        constellation.setId(2);
        list.add(constellation);
        // 4.巨蟹
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_juxie);
            constellation.setNormalIcon(R.mipmap.icon_big_juxie);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_juxie_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_juxie_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_juxie);
            constellation.setNormalIcon(R.mipmap.icon_small_juxie);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_016));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_004));
        // Each id is set after the strings, so reordering these blocks also means changing the ids
        // to keep id equal to list index.
        constellation.setId(3);
        list.add(constellation);
        // 5.狮子
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_shizi);
            constellation.setNormalIcon(R.mipmap.icon_big_shizi);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_shizi_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_shizi_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_shizi);
            constellation.setNormalIcon(R.mipmap.icon_small_shizi);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_017));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_005));
        // Index 4 with id 4: a stored selection of 4 makes the fifth cell, the middle of the
        // second row in the three-column grid, start highlighted.
        constellation.setId(4);
        list.add(constellation);
        // 6.处女
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_chunv);
            constellation.setNormalIcon(R.mipmap.icon_big_chunv);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_chunv_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_chunv_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_chunv);
            constellation.setNormalIcon(R.mipmap.icon_small_chunv);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_018));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_006));
        // Id 5 ends the second grid row, since index 5 is the third cell of that row.
        constellation.setId(5);
        list.add(constellation);
        // 7.天秤
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_tianping);
            constellation.setNormalIcon(R.mipmap.icon_big_tianping);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_tianping_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_tianping_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_tianping);
            constellation.setNormalIcon(R.mipmap.icon_small_tianping);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_019));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_007));
        // Names stay in step with ids: id 6 uses constellation_019, which is 013 plus 6.
        constellation.setId(6);
        list.add(constellation);
        // 8.天蝎
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_tianxie);
            constellation.setNormalIcon(R.mipmap.icon_big_tianxie);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_tianxie_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_tianxie_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_tianxie);
            constellation.setNormalIcon(R.mipmap.icon_small_tianxie);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_020));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_008));
        // Id 7 uses description constellation_008, which is 001 plus 7, following the same pairing
        // as the first entry.
        constellation.setId(7);
        list.add(constellation);
        // 9.射手
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_sheshou);
            constellation.setNormalIcon(R.mipmap.icon_big_sheshou);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_sheshou_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_sheshou_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_sheshou);
            constellation.setNormalIcon(R.mipmap.icon_small_sheshou);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_021));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_009));
        constellation.setId(8);
        list.add(constellation);
        // 10.魔蝎
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_moxie);
            constellation.setNormalIcon(R.mipmap.icon_big_moxie);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_moxie_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_moxie_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_moxie);
            constellation.setNormalIcon(R.mipmap.icon_small_moxie);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_022));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_010));
        // Index 9 starts the fourth and last row of the three-column grid, which holds ids 9, 10
        // and 11.
        constellation.setId(9);
        list.add(constellation);
        // 11.水瓶
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_shuiping);
            constellation.setNormalIcon(R.mipmap.icon_big_shuiping);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_shuiping_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_shuiping_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_shuiping);
            constellation.setNormalIcon(R.mipmap.icon_small_shuiping);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_023));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_011));
        constellation.setId(10);
        list.add(constellation);
        // 12.双鱼
        constellation = new Constellation();
        if (type == 0) {
            constellation.setSelectedIcon(R.mipmap.icon_big_shuangyu);
            constellation.setNormalIcon(R.mipmap.icon_big_shuangyu);
        }else if (type == 1) {
            constellation.setSelectedIcon(R.mipmap.icon_guide_shuangyu_selected);
            constellation.setNormalIcon(R.mipmap.icon_guide_shuangyu_default);
        }else if (type == 2) {
            constellation.setSelectedIcon(R.mipmap.icon_small_shuangyu);
            constellation.setNormalIcon(R.mipmap.icon_small_shuangyu);
        }
        constellation.setName(StringUtils.getStringRes(R.string.constellation_024));
        constellation.setDescription(StringUtils.getStringRes(R.string.constellation_012));
        // 11 is the highest id, so a stored id above it matches no entry, and bindData then never
        // sets the selection.
        constellation.setId(11);
        list.add(constellation);
        // Twelve entries in all, in a new ArrayList.
        return list;
    }

    /**
     * Drawn for unselected cells, and restored when a highlight is cleared.
     */
    public int getNormalIcon() {
        return normalIcon;
    }

    /**
     * Compared against the layout's mSelectedId, and saved under userHoroscopesId on confirm.
     */
    public int getId() {
        return id;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    /**
     * Shown for the selected cell; with type 1 it differs from the normal icon, while with types 0
     * and 2 it is the same image.
     */
    public int getSelectedIcon() {
        return selectedIcon;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
