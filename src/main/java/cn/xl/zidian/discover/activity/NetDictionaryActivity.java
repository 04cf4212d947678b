// A grid of online dictionaries; a tap opens that dictionary's site.
package cn.xl.zidian.discover.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.xl.zidian.R;
import cn.xl.zidian.base.BaseActivity;
import cn.xl.zidian.discover.adapter.GridViewAdapter;

import java.util.Arrays;

public class NetDictionaryActivity extends BaseActivity {

    /**
     * NAMES and URLS are parallel: the tapped grid position indexes both, so position 2 shows "汉典"
     * and opens the third URL. A new dictionary must go into both arrays at the same index.
     */
    private static final String[] NAMES = {"百度词典", "百度百科", "汉典"};
    private static final String[] URLS = {"http://dict.baidu.com", "http://wapbaike.baidu.com", "http://www.zdic.net"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_dictionary);

        // The caller sets the bar's text through the "title" extra.
        initTitleBar(getIntent().getStringExtra("title"));

        GridView gv_dictionary = (GridView) findViewById(R.id.gv_dictionary);
        GridViewAdapter adapter = new GridViewAdapter(this);
        adapter.setStrList(Arrays.asList(NAMES));
        gv_dictionary.setAdapter(adapter);
        gv_dictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NetDictionaryActivity.this, WebViewActivity.class);
                // WebViewActivity keeps a passed title in its bar unless the title is "1", so this
                // name stays shown instead of the page's own title.
                intent.putExtra("url", URLS[position]);
                intent.putExtra("title", NAMES[position]);
                startActivity(intent);
            }
        });
    }

}
