/*
 * Builds the views of the news page: the hero of a title (its name, kind and text, large) and a
 * card for each title of the grid. Both open the title through the page when chosen.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.one.digital.app.R;

import org.json.JSONObject;

public final class NewsVisual168 {

    private NewsVisual168() {}

    public static final class State {
        final News112.Page page;

        public State(News112.Page page) {
            this.page = page;
        }

        View.OnClickListener opens(final JSONObject item) {
            return new View.OnClickListener() {
                public void onClick(View v) {
                    News112.open(page, item);
                }
            };
        }

        TextView text(String value, int size) {
            TextView view = new TextView(page.activity);
            view.setText(value);
            view.setTextColor(0xFFE0E6EE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            return view;
        }

        /** Adds the hero of the title to the end of parent. */
        public void hero(LinearLayout parent, JSONObject item, String kind) {
            LinearLayout hero = new LinearLayout(page.activity);
            hero.setOrientation(LinearLayout.VERTICAL);
            hero.setBackgroundResource(R.drawable.button_bg);
            hero.setPadding(32, 24, 32, 24);
            hero.setFocusable(true);
            hero.setOnClickListener(opens(item));
            hero.addView(text(item.optString("title"), 30));
            hero.addView(text("series".equals(kind) ? "Serie" : "Película", 16));
            hero.addView(text(item.optString("text"), 18));
            parent.addView(hero, new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        }

        /** Adds the card of the title to the end of parent. */
        public void card(LinearLayout parent, JSONObject item) {
            Button card = News112.button(page.activity, item.optString("title"), opens(item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1);
            params.setMargins(0, 0, 12, 0);
            parent.addView(card, params);
        }
    }
}
