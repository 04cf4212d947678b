// The pinyin index: a grid of syllables with their example characters; a tap opens that character's detail.
package cn.xl.zidian.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.xl.zidian.R;
import cn.xl.zidian.Utils.HanYuPinYinUtil;
import cn.xl.zidian.XinHua.activity.DetailTextActivity;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.discover.adapter.PinYinAdapter;

public class PinYinJianSuoActivity extends BaseActivity {

    /**
     * Kept as a field so the click listener reads the tapped entry from the same adapter that
     * fills the grid.
     */
    private PinYinAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinyin_jiansuo);

        initTitleBar(getIntent().getStringExtra("title"));

        GridView gv_pinyin = (GridView) findViewById(R.id.gv_pinyin);
        adapter = new PinYinAdapter(this);
        adapter.setPinYinList(HanYuPinYinUtil.getPinYinList());
        gv_pinyin.setAdapter(adapter);
        gv_pinyin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Each entry must hold an "8" with the character right after it, because the piece
            // after the first "8" is what gets opened.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An entry is "<syllable>8<character>".
                String zi = adapter.getItem(position).split("8")[1];
                Intent intent = new Intent(PinYinJianSuoActivity.this, DetailTextActivity.class);
                // COLLECTION_ITEM is the extra the favourites list also sends, so the detail
                // screen looks the character up by its text alone, with no pinyin.
                intent.putExtra(DetailTextActivity.COLLECTION_ITEM, zi);
                startActivity(intent);
            }
        });
    }

}
