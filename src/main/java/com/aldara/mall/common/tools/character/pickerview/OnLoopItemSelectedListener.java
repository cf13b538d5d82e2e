package com.aldara.mall.common.tools.character.pickerview;

/** Told the index a LoopView wheel has settled on. */
public interface OnLoopItemSelectedListener {
    void onItemSelected(int index);
}
