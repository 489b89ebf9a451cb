/*
 * Mounts a full-screen sports guide into a host screen object that it reaches only through
 * reflection, by field and method name. The static entry points find the mounted Ui through the
 * tag on the host's root view, so every one of them except install and render does nothing and
 * reports false or null until install has run; render installs on demand. Ui.update tears down and
 * rebuilds the whole tree from the filtered event rows in a fixed order (title, filters, hero or
 * rail, footer), then wire() links D-pad focus across the recorded rows, and focus is restored by
 * each view's key tag. A rebuild is skipped while a panel or picker is showing, inside the
 * channel-resolving window, or when the build signature has not changed. Two loading overlays
 * block focus on the shell while entry data or a category switch is pending.
 */
package ott.vlc;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Sports144 {
/**
 * Ui tags itself with this string, while install tags the host root with the Ui instance, which is
 * what ui() looks for.
 */
static final String TAG = "ott144_guide";
/**
 * Cached decoded atlas; it stays null until atlas(Context) decodes it successfully, so a failed
 * decode is retried on the next call.
 */
static Bitmap atlas;
/**
 * Looks only at fields declared on the object's runtime class, not inherited ones, and returns
 * null on any failure, so a missing field and a null value look the same to callers.
 */
static Object get(Object o, String n) { try { Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); return f.get(o); } catch (Exception e) { return null; } }
/**
 * Unlike get, a failure here is not swallowed: it is rethrown as IllegalStateException carrying
 * the field name.
 */
static void set(Object o, String n, Object v) { try { Field f = o.getClass().getDeclaredField(n); f.setAccessible(true); f.set(o, v); } catch (Exception e) { throw new IllegalStateException(n, e); } }
/**
 * Picks methods by name and argument count only; an IllegalArgumentException from a type mismatch
 * moves on to the next candidate, any other failure is wrapped, and running out of candidates
 * throws with the method name.
 */
static Object call(Object o, String n, Object... a) { for (Method m : o.getClass().getDeclaredMethods()) if (m.getName().equals(n) && m.getParameterTypes().length == a.length) try { m.setAccessible(true); return m.invoke(o, a); } catch (IllegalArgumentException ignored) {} catch (Exception e) { throw new IllegalStateException(n, e); } throw new IllegalStateException(n); }
/**
 * Maps null, including a field that get could not read, to the empty string, so callers compare
 * strings without null checks.
 */
static String str(Object o) { return o == null ? "" : String.valueOf(o); }
static final int BG = -16184564, WHITE = -724243, MUTED = -4605252, GOLD = -1589911, RED = -2810833;
/**
 * Returns null unless the host has a View field named root whose tag is a Ui; the public methods
 * treat null as not mounted.
 */
static Ui ui(Object h) { Object r = get(h, "root"); if (!(r instanceof View)) return null; Object tag = ((View) r).getTag(); return tag instanceof Ui ? (Ui) tag : null; }
/**
 * A false result tells the caller that no guide panel was shown for the channel.
 */
public static boolean channelUnavailable(final Object h, String channel, final Button button, boolean secondAttempt) { Ui u = ui(h); if (u == null) return false; u.channelUnavailable(channel, button, secondAttempt); return true; }
/**
 * Dismisses only the panel opened through showPanel; the host's own picker dialog is not touched.
 */
public static void close(Object h) { Ui u = ui(h); if (u != null && u.activePanel != null) u.activePanel.dismiss(); }
public static boolean mounted(Object h){return ui(h)!=null;}
/**
 * Idempotent: a second call returns early because the root already carries the Ui tag. The Ui is
 * built with update(true) before it is attached, then replaces every child of the root. Any
 * exception is reduced to a diagnostic event.
 */
public static void install(final Object h) {
    try {
        if (ui(h) != null) return;
        Activity a = (Activity) get(h, "activity"); LinearLayout root = (LinearLayout) get(h, "root");
        Ui u = new Ui(a, h); u.update(true); root.removeAllViews(); root.setPadding(0, 0, 0, 0); root.setBackgroundColor(0xff07101d);
        root.addView(u, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)); root.setTag(u);
        // Runs after the first layout pass. It looks the Ui up again in case the root was
        // re-tagged in the meantime, and it moves focus only when the host dialog has none: the
        // hero's channel button first, then the active sport filter.
        u.post(new Runnable(){public void run(){Ui c=ui(h);if(c!=null&&((Dialog)get(h,"dialog")).getCurrentFocus()==null){View v=c.focus.get("hero:channels");if(v==null)v=c.focus.get("sport:"+str(get(h,"sport")));if(v!=null)v.requestFocus();}}});
    } catch (Exception ignored) { Diagnostics134.event("GUIDE144_INSTALL_FAIL"); }
}
/**
 * Hides the loading overlay unless the host's busy field is exactly TRUE, then asks for a
 * non-forced rebuild, which update may skip when nothing in its signature changed.
 */
public static void render(final Object h) {
    try { if (ui(h) == null) install(h); Ui u = ui(h); if (u != null) { if (!Boolean.TRUE.equals(get(h, "busy"))) u.setGuideBusy(false); u.update(false); } } catch (Exception ignored) { Diagnostics134.event("GUIDE144_RENDER_FAIL"); }
}
/**
 * Returns false when the guide is not mounted, so the caller knows no overlay was changed.
 */
public static boolean busy(final Object h, boolean busy) { Ui u = ui(h); if (u == null) return false; u.setGuideBusy(busy); return true; }
/* Sport artwork atlas: a 2x2 grid of photos, decoded once. */
static synchronized Bitmap atlas(Context context){if(atlas==null){try{InputStream in=context.getAssets().open("ott/sports144.png");try{BitmapFactory.Options options=new BitmapFactory.Options();options.inPreferredConfig=Bitmap.Config.RGB_565;atlas=BitmapFactory.decodeStream(in,null,options);}finally{in.close();}}catch(Exception e){Diagnostics134.event("GUIDE144_ART_FAIL");}}return atlas;}

/**
 * Draws one cell of the atlas scaled to fill the view, or a striped placeholder, then darkening
 * gradients on top. kind selects the cell by column kind%2 and row kind/2, so 0 and 1 are the top
 * row and 2 and 3 the bottom row; a negative kind forces the placeholder.
 */
final static class Photo extends View {
    final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG); final Rect src=new Rect(); final RectF dst=new RectF(); final int kind; final boolean hero; final Bitmap bitmap;
    Photo(Context context,int kind,boolean hero){super(context);this.kind=kind;this.hero=hero;bitmap=atlas(context);setFocusable(false);}
    /**
     * Crop example: with a 1600x1200 atlas the cell is 800x600 (ratio 1.33). A 400x100 view has
     * aspect 4, so the cell is the narrower one and the else branch keeps the full width 800 with
     * cropH=round(800/4)=200; src then spans rows 200 to 400 of that cell, centred.
     */
    @Override protected void onDraw(Canvas canvas){super.onDraw(canvas);float w=getWidth(),h=getHeight();canvas.drawColor(0xff171c20);
        // Placeholder: five parallel diagonal lines, each shifted right by 12% of the width.
        if(bitmap==null||kind<0){paint.setColor(0xff32383d);for(int i=0;i<5;i++){float shift=i*w*0.12f;canvas.drawLine(0.3f*w+shift,0f,0.05f*w+shift,h,paint);}}
        else{/* crop the atlas cell to the view's aspect ratio, centered */int cellW=bitmap.getWidth()/2,cellH=bitmap.getHeight()/2,left=kind%2*cellW,top=kind/2*cellH;float aspect=w/h;int cropW,cropH;if((float)cellW/(float)cellH>aspect){cropW=Math.round(cellH*aspect);cropH=cellH;}else{cropH=Math.round(cellW/aspect);cropW=cellW;}src.set((cellW-cropW)/2+left,(cellH-cropH)/2+top,left+(cellW+cropW)/2,top+(cellH+cropH)/2);dst.set(0f,0f,w,h);paint.setShader(null);canvas.drawBitmap(bitmap,src,dst,paint);}
        // Drawn after the photo so it tints it: hero views get a horizontal gradient across the
        // left 80% of the width, other views a vertical one from 48% of the height down to the
        // bottom. The shader is cleared afterwards because the same Paint draws the bitmap on the
        // next frame.
        paint.setShader(new LinearGradient(0f,hero?0f:0.48f*h,hero?0.8f*w:0f,hero?0f:h,hero?new int[]{0xff07101d,0xb0090b0c,0x10090b0c,0x00090b0c}:new int[]{0x00090b0c,0x30090b0c,0xee090b0c},null,Shader.TileMode.CLAMP));canvas.drawRect(0f,0f,w,h,paint);paint.setShader(null);
        // Hero views also get a second fade over the bottom 18% of the height, towards the guide
        // background colour.
        if(hero){paint.setShader(new LinearGradient(0f,h*0.82f,0f,h,0x00090b0c,0xff07101d,Shader.TileMode.CLAMP));canvas.drawRect(0f,0f,w,h,paint);paint.setShader(null);}}
}

/**
 * Root view of the guide. It owns the shell (title, filters, scrolling body, footer) plus two
 * full-size loading overlays stacked above it, and it keeps the focus map and row lists that each
 * rebuild refills.
 */
final static class Ui extends FrameLayout {
    /**
     * categoryBusy and categoryGeneration track a pending category switch; loadingState decides
     * whether the entry overlay is visible, which setGuideBusy reads after every begin or finish.
     */
    final Activity activity; final Object screen; final LinearLayout body; final TextView status; final ProgressBar spinner; final LinearLayout shell; final ScrollView scroll; final GuideLoading149 entryLoading; boolean categoryBusy; final GuideLoading149 categoryLoading; int categoryGeneration; final GuideLoadingState149 loadingState=new GuideLoadingState149();
    /**
     * The small spinner follows the argument directly, but the entry overlay follows loadingState,
     * so the two can differ. While the overlay is visible the shell refuses focus and any guide
     * view holding focus loses it. When the overlay goes from visible to hidden and no category
     * switch is running, a refocus is posted so the D-pad has a target again.
     */
    void setGuideBusy(boolean v){boolean previous=loadingState.visible();if(v)loadingState.begin();else loadingState.finish();boolean visible=loadingState.visible();spinner.setVisibility(v?VISIBLE:GONE);entryLoading.setVisibility(visible?VISIBLE:GONE);if(visible){entryLoading.bringToFront();shell.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);View focused=((Dialog)get(screen,"dialog")).getCurrentFocus();if(focused!=null&&focus.containsValue(focused))focused.clearFocus();}else{shell.setDescendantFocusability(categoryBusy?FOCUS_BLOCK_DESCENDANTS:FOCUS_AFTER_DESCENDANTS);if(previous&&!categoryBusy)post(new GuideRefocusTask(this));}}
    /**
     * Increments categoryGeneration, the number that selectCategory hands to its posted work, and
     * drops the category overlay and the loading state when the view leaves the window.
     */
    @Override protected void onDetachedFromWindow(){categoryGeneration++;categoryBusy=false;categoryLoading.setVisibility(GONE);loadingState.close();super.onDetachedFromWindow();}
    /**
     * focus maps each key tag to its view in build order, and update's fallback relies on that
     * order to pick the first event card. Each list in rows is one horizontal D-pad row for
     * wire().
     */
    final LinkedHashMap<String,View> focus=new LinkedHashMap<String,View>(); final ArrayList<ArrayList<View>> rows=new ArrayList<ArrayList<View>>();
    /**
     * signature is the key of the last build and filterScope its day|sport|state part; scale is
     * relative to 1920x1080; serial numbers view ids; building blocks re-entrant rebuilds;
     * resolvingUntil is an elapsedRealtime deadline that holds back non-forced rebuilds.
     */
    String signature="", filterScope=""; float scale=1f; int width=1920,height=1080,serial; boolean building; Dialog activePanel; long resolvingUntil;
    /**
     * scroll and body are created here but only placed into the shell by update; status is the
     * host's own TextView, reused. The overlays are added after the shell, so they draw on top.
     * Example: a 1280x720 display gives scale=min(0.667,0.667)=0.667.
     */
    Ui(Activity a,Object screen){super(a);this.activity=a;this.screen=screen;setTag(TAG);setBackgroundColor(0xff07101d);shell=vertical();addView(shell,new LayoutParams(MATCH_PARENT,MATCH_PARENT));scroll=new GuideFit217.Scroll(a);scroll.setFillViewport(true);scroll.setVerticalScrollBarEnabled(false);scroll.setFocusable(false);body=vertical();scroll.addView(body,new FrameLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));status=(TextView)get(screen,"status");spinner=new ProgressBar(a);spinner.setIndeterminate(true);spinner.setVisibility(GONE);width=a.getResources().getDisplayMetrics().widthPixels;height=a.getResources().getDisplayMetrics().heightPixels;scale=Math.min(width/1920f,height/1080f);entryLoading=new GuideLoading149(a,word("Cargando partidos…","Carregando jogos…","Loading matches…"),word("Por favor, espere","Por favor, aguarde","Please wait"));addView(entryLoading,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));categoryLoading=new GuideLoading149(a,word("Cargando contenido…","Carregando conteúdo…","Loading content…"),word("Por favor, espere","Por favor, aguarde","Please wait"));addView(categoryLoading,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));}
    /**
     * Ignores zero sizes and unchanged sizes. Clearing signature guarantees that the next update
     * rebuilds at the new scale instead of matching the old key.
     */
    @Override protected void onSizeChanged(int w,int hgt,int ow,int oh){super.onSizeChanged(w,hgt,ow,oh);if(w>0&&hgt>0&&(w!=width||hgt!=height)){width=w;height=hgt;scale=Math.min(w/1920f,hgt/1080f);signature="";post(new RebuildAfterResize(this));}}
    /**
     * px never returns less than 1: px(1) at scale 0.5 rounds 0.5 up to 1, and px(24) at scale
     * 0.667 gives 16.
     */
    int px(float v){return Math.max(1,Math.round(v*scale));}LinearLayout vertical(){LinearLayout l=new LinearLayout(activity);l.setOrientation(LinearLayout.VERTICAL);return l;}LinearLayout horizontal(){LinearLayout l=new LinearLayout(activity);l.setOrientation(LinearLayout.HORIZONTAL);l.setGravity(Gravity.CENTER_VERTICAL);return l;}
    /**
     * Text size is set in raw pixels through px, so it follows the 1920x1080 scale rather than
     * screen density.
     */
    TextView text(String v,float s,int c){TextView t=new TextView(activity);t.setText(v);t.setTextColor(c);t.setTextSize(TypedValue.COMPLEX_UNIT_PX,px(s));t.setIncludeFontPadding(false);return t;}void bold(TextView t){t.setTypeface(Typeface.DEFAULT,Typeface.BOLD);}
    /**
     * Selected views get the light gradient; the stroke is 3 scaled pixels when focused and 1
     * otherwise.
     */
    GradientDrawable background(boolean sel,boolean focused){GradientDrawable d=new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,sel?new int[]{0xff93eaff,0xff278db9}:new int[]{0xff151719,0xff0d0f11});d.setCornerRadius(px(16));d.setStroke(px(focused?3:1),focused?0xffffde8c:sel?0xff53d9ff:0xff484b4d);return d;}
    /**
     * The key becomes both the view tag, which update reads back to restore focus, and the focus
     * map key, so a repeated key replaces the earlier view in the map. Ids grow from a fixed base
     * and restart with serial=0 on each rebuild.
     */
    void focusable(View v,String key,boolean sel){v.setTag(key);v.setId(0xD40000+(++serial));v.setFocusable(true);v.setFocusableInTouchMode(true);v.setBackground(background(sel,false));focus.put(key,v);v.setOnFocusChangeListener(new ButtonFocusListener(this, sel));}
    /**
     * All minimum sizes are zeroed so that only the layout params passed by the caller decide the
     * button's size.
     */
    Button button(String text,String key,boolean sel){Button b=new Button(activity);b.setText(text);b.setAllCaps(false);b.setTextSize(TypedValue.COMPLEX_UNIT_PX,px(24));b.setTextColor(sel?0xff07101d:0xffe9f5fa);b.setMinHeight(0);b.setMinimumHeight(0);b.setMinWidth(0);b.setMinimumWidth(0);b.setPadding(px(12),0,px(12),0);b.setSingleLine(true);b.setEllipsize(TextUtils.TruncateAt.END);focusable(b,key,sel);
        SportsFocus176.apply(b,key);return b;}
    /**
     * Android refuses to add a view that still has a parent, so reused views are detached first.
     * In state, the replay guide's answer wins over the host's eventState whenever it is non-null.
     */
    void detach(View v){if(v.getParent() instanceof ViewGroup)((ViewGroup)v.getParent()).removeView(v);}String state(JSONObject e){String replayState=ReplayGuide232.state(this,e);if(replayState!=null)return replayState;return str(call(screen,"eventState",e));}
    /**
     * A replay list, when present, bypasses the filtering below entirely; otherwise rows come from
     * the host's editions for the selected day.
     */
    @SuppressWarnings("unchecked") List<JSONObject> data(){List<JSONObject> replay=ReplayGuide232.data(this);if(replay!=null)return replay;JSONObject all=(JSONObject)get(screen,"editions");String day=str(get(screen,"selected"));List<JSONObject> source=SportsData.rows(all,day,"");ArrayList<JSONObject> filtered=new ArrayList<JSONObject>();
        // Side effect: a sport that is no longer allowed is reset on the host, together with its
        // page, before filtering.
        String sport=str(get(screen,"sport")),state=str(get(screen,"eventFilter"));if(!GuideSports150.allowed(sport,"")){set(screen,"sport","");set(screen,"page",0);sport="";}
        // An event is kept only if its sport and competition are allowed, its sport group matches
        // the selected sport (when one is set), its state equals the state filter (when one is
        // set), and GuideFlow192 lets it through.
        for(JSONObject e:source){if(!GuideSports150.allowed(e.optString("sport"),e.optString("competition")))continue;if((!sport.isEmpty()&&!GuideModel144.group(e.optString("sport")).equals(GuideModel144.group(sport)))||(!state.isEmpty()&&!state.equals(state(e))))continue;if(!GuideFlow192.visible(state(e),state))continue;filtered.add(e);}return filtered;}
    /**
     * The guards run in this order: re-entrant call, open panel, open host picker, then the
     * channel-resolving window, which a forced call overrides.
     */
    @SuppressWarnings("unchecked") void update(boolean force){if(building)return;if(activePanel!=null&&activePanel.isShowing())return;Object picker=get(screen,"picker");if(picker instanceof Dialog&&((Dialog)picker).isShowing())return;if(SystemClock.elapsedRealtime()<resolvingUntil&&!force)return;building=true;try{
        // page is fixed at 0 here, so rail and the signature always see the first page.
        List<JSONObject> rows=data();String day=str(get(screen,"selected")),sport=str(get(screen,"sport")),state=str(get(screen,"eventFilter"));int page=0;
        // The key includes the current minute, so a non-forced call rebuilds at least once per
        // minute even with identical data; for example, times in 12:00 and 12:01 produce different
        // keys.
        String sig=day+"|"+sport+"|"+state+"|"+page+"|"+rows.toString()+"|"+str(get(screen,"teams"))+"|"+width+"x"+height+"|"+System.currentTimeMillis()/60000L;if(!force&&sig.equals(signature))return;
        // The focused key tag and scroll offset are captured before teardown, and sameScope
        // records whether day, sport and state match the previous build.
        Dialog dialog=(Dialog)get(screen,"dialog");View focused=findFocus();if(focused==null)focused=dialog.getCurrentFocus();String tag=focused!=null?str(focused.getTag()):"";int y=scroll.getScrollY();String scope=day+"|"+sport+"|"+state;boolean sameScope=scope.equals(filterScope);filterScope=scope;signature=sig;
        // The host's status and spinner and the scroll view are detached before the shell is
        // cleared so they can be re-added. The map, rows and serial are reset before any view is
        // created. The scroll view takes all remaining height through weight 1.
        detach(scroll);detach(status);detach(spinner);shell.removeAllViews();GuideBackdrop263.reset();body.removeAllViews();this.rows.clear();focus.clear();serial=0;nav();title();filters();shell.addView(scroll,new LinearLayout.LayoutParams(MATCH_PARENT,0,1));body.setPadding(px(34),0,px(34),px(20));
        if(!ReplayGuide232.render(this,rows,page)){
            // entries is built in the same order as rows, so the index returned by
            // Featured148.select picks the matching row; a -1 result shows a notice instead of a
            // hero and switches the section heading. A missing endTime falls back to the end
            // field.
            if(rows.isEmpty())empty();else{int tonight=-1;ArrayList<Featured148.Entry> entries=new ArrayList<Featured148.Entry>();for(JSONObject e:rows){String endTime=e.optString("endTime");if(endTime.isEmpty())endTime=e.optString("end");entries.add(new Featured148.Entry(e.optString("event"),e.optString("competition"),e.optString("sport"),e.optInt("highlightPriority",0),day,e.optString("time"),endTime,state(e)));}tonight=Featured148.select(entries,System.currentTimeMillis());if(tonight>=0)hero(rows.get(tonight));else{TextView empty=text(word("No quedan eventos en directo o próximos en esta selección.","Não há mais eventos em direto ou próximos nesta seleção.","No live or upcoming events remain in this selection."),28,MUTED);empty.setPadding(px(18),px(24),px(18),px(20));body.addView(empty);}TextView head=text(word(tonight>=0?"En directo y próximos eventos":"Eventos de la selección",tonight>=0?"Diretos e próximos eventos":"Eventos da seleção",tonight>=0?"Live and upcoming events":"Events in this selection"),34,0xffe9f5fa);bold(head);head.setPadding(0,px(12),0,px(18));body.addView(head);rail(rows,page);}
        }
        // wire must come after every row, including the footer, exists, because it links views by
        // id.
        footer();wire();
        // With the same scope, the previously focused key is refocused; otherwise the active sport
        // filter is. If that fails and something had focus, it tries the last event (only when
        // scrolled), then the hero channel button, then the first event card, then the sport
        // filter. The scroll goes back to the top only on a forced build with a new scope.
        View target=sameScope?focus.get(tag):focus.get("sport:"+sport);if(target==null&&!tag.isEmpty()){if(y>0)target=AgendaPosition128.lastEvent(focus);if(target==null)target=focus.get("hero:channels");if(target==null)for(String k:focus.keySet())if(k.startsWith("event:")){target=focus.get(k);break;}if(target==null)target=focus.get("sport:"+sport);}if(target!=null){target.requestFocus();AgendaPosition128.restore(scroll,force&&!sameScope?0:y);}else AgendaPosition128.restore(scroll,y);
    }finally{building=false;}}
    /**
     * Portuguese and English get their own strings; every other language, including Spanish, gets
     * the Spanish one.
     */
    String word(String es,String pt,String en){String g=Locale.getDefault().getLanguage();return g.equals("pt")?pt:g.equals("en")?en:es;}
    void title(){LinearLayout title=vertical();title.setPadding(px(34),px(6),px(34),px(10));TextView f=text(word("GUÍA DEPORTIVA","GUIA DESPORTIVO","SPORTS GUIDE"),48,0xffe9f5fa);bold(f);title.addView(f);shell.addView(title,new LinearLayout.LayoutParams(MATCH_PARENT,px(78)));}
    /**
     * The seed of six empty strings collapses to a single entry in the set, so All always comes
     * first. Sport groups are added only from rows marked Guía diaria and Directo. Labels longer
     * than 9 characters get the wider button. The date button shows as selected only when the
     * host's selected day is today.
     */
    void filters(){LinearLayout row=horizontal();row.setPadding(px(34),0,px(28),px(12));HorizontalScrollView hs=new HorizontalScrollView(activity);hs.setHorizontalScrollBarEnabled(false);LinearLayout inner=horizontal();hs.addView(inner);row.addView(hs,new LinearLayout.LayoutParams(0,MATCH_PARENT,1));ArrayList<View>r=new ArrayList<View>();rows.add(r);LinkedHashSet<String>sports=new LinkedHashSet<String>(Arrays.asList("","","","","",""));for(JSONObject e:SportsData.rows((JSONObject)get(screen,"editions"),str(get(screen,"selected")),""))if(GuideSports150.allowed(e.optString("sport"),e.optString("competition"))&&"Guía diaria".equals(e.optString("guide"))&&"Directo".equals(e.optString("emissionType")))sports.add(GuideModel144.group(e.optString("sport")));String active=str(get(screen,"sport"));for(String s:sports){Button b=button(s.isEmpty()?word("Todos","Todos","All"):s,"sport:"+s,s.equals(active));LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(px(s.length()>9?180:140),px(48));lp.rightMargin=px(12);inner.addView(b,lp);r.add(b);final String v=s;b.setOnClickListener(new SportFilterClick(this,v));}ReplayGuide232.install(this,inner,r);SportsGuide.Screen screen=(SportsGuide.Screen)this.screen;String apiDate=screen.selected;Button date=button(screen.dateLabel(apiDate),"day:0",
        SportsData.day(System.currentTimeMillis(),0).equals(str(get(this.screen,"selected"))));LinearLayout.LayoutParams dateParams=new LinearLayout.LayoutParams(px(142),px(48));dateParams.leftMargin=px(10);row.addView(date,dateParams);r.add(date);date.setOnClickListener(new DateClick(this));shell.addView(row,new LinearLayout.LayoutParams(MATCH_PARENT,px(66)));}
    /**
     * While a category switch is loading, every key except BACK is consumed, so the D-pad cannot
     * move focus behind the overlay.
     */
    @Override public boolean dispatchKeyEvent(KeyEvent e){if(categoryBusy&&e.getKeyCode()!=KeyEvent.KEYCODE_BACK)return true;return super.dispatchKeyEvent(e);}
    /**
     * A second call during a pending switch is ignored. The generation number is captured before
     * posting, so the posted work can be matched against later increments such as the one in
     * onDetachedFromWindow.
     */
    void selectCategory(String value){if(categoryBusy)return;categoryBusy=true;final int generation=++categoryGeneration;categoryLoading.setVisibility(VISIBLE);categoryLoading.bringToFront();shell.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);View focused=((Dialog)get(screen,"dialog")).getCurrentFocus();if(focused!=null)focused.clearFocus();postOnAnimation(new CategorySwitch(this,generation,value));}
    /**
     * The listener is registered before invalidate() so that it is in place for the draw that
     * invalidate triggers.
     */
    void finishCategory(final int generation,final String value){final ViewTreeObserver.OnPreDrawListener listener=new CategoryShown(this,generation,value);getViewTreeObserver().addOnPreDrawListener(listener);invalidate();}
    /**
     * nav adds nothing to the shell. redraw clears the host's rendered field before calling the
     * host's render with its guideMessage.
     */
    void nav(){}void redraw(){set(screen,"rendered","");call(screen,"render",str(get(screen,"guideMessage")));}
    String image(JSONObject e,String... keys){for(String k:keys){String u=e.optString(k,"");if(u.startsWith("https://")||u.startsWith("http://"))return u;}return "";}
    /**
     * Web addresses are loaded through Art139, any other non-empty value goes to SportsIcons, and
     * an empty value leaves the image untouched.
     */
    void bind(ImageView iv,String url){if(url.startsWith("http://")||url.startsWith("https://"))Art139.load(activity,url,iv);else if(!url.isEmpty())SportsIcons.bind(iv,url);}
    /**
     * Key built from day, id, event name and sport, passed to AutoArt145 and ClubCrests147 with
     * each bind.
     */
    String eventKey(JSONObject e){return str(get(screen,"selected"))+"|"+e.optString("id")+"|"+e.optString("event")+"|"+e.optString("sport");}
    /**
     * automaticBackdrop adds nothing for an empty name; eventShade darkens left to right on hero
     * cards and top to bottom on others.
     */
    void automaticBackdrop(FrameLayout card,String name,String kind,JSONObject e,boolean hero){if(name.isEmpty())return;ImageView image=new ImageView(activity);image.setScaleType(ImageView.ScaleType.CENTER_CROP);card.addView(image,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));AutoArt145.bind(image,name,kind,eventKey(e),hero);}void eventShade(FrameLayout card,boolean hero){View shade=new View(activity);shade.setBackground(new GradientDrawable(hero?GradientDrawable.Orientation.LEFT_RIGHT:GradientDrawable.Orientation.TOP_BOTTOM,hero?new int[]{0xee090b0c,0x70090b0c,0x00090b0c}:new int[]{0x00090b0c,0x18090b0c,0xdd090b0c}));card.addView(shade,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));}
    /**
     * Layers are stacked in add order: MotorPhotos192 may take over the card entirely; otherwise
     * the Photo base goes first, then an optional banner with its shade, then either the versus
     * layout or the motor layout. mode comes from the event's sport.
     */
    void legacyPhoto(FrameLayout card,JSONObject raw,boolean hero){JSONObject e=LiveGuide197.art(raw,hero);if(MotorPhotos192.bind(card,e,hero))return;int mode=GuideModel144.photo(e.optString("sport"));Photo photo=new Photo(activity,mode,hero);card.addView(photo,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));
        // A banner ends the method unless mode is 0 or 1. Names parsed from the event title are
        // used unless participants holds exactly two entries that both have names; a participant
        // image fills in only a logo the event fields left empty. In modes 0 and 1 each side with
        // no logo gets a club badge and crest lookup, while other sides ask AutoArt145 for tennis
        // or combat art.
        String banner=image(e,"image","artwork","thumbnail","poster","circuitImage","venueImage","countryImage");if(!banner.isEmpty()){ImageView iv=new ImageView(activity);iv.setScaleType(ImageView.ScaleType.CENTER_CROP);card.addView(iv,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));Art139.load(activity,banner,iv);View shade=new View(activity);shade.setBackground(new GradientDrawable(hero?GradientDrawable.Orientation.LEFT_RIGHT:GradientDrawable.Orientation.TOP_BOTTOM,hero?new int[]{0xee090b0c,0x70090b0c,0x00090b0c}:new int[]{0x00090b0c,0x18090b0c,0xdd090b0c}));card.addView(shade,new FrameLayout.LayoutParams(MATCH_PARENT,MATCH_PARENT));if(mode!=0&&mode!=1)return;}        String[] parsed=SportsData.teams(e.optString("event"));if(parsed.length!=2&&(mode==0||mode==1))parsed=ClubNames147.participants(e.optString("event"));
        /* Participant names and images from the event override the parsed names when both names are present. */
        String homeLogo=image(e,"homeTeamImage","homeLogo","home_team_logo","player1Image"),awayLogo=image(e,"awayTeamImage","awayLogo","away_team_logo","player2Image");String[] logos=new String[]{homeLogo,awayLogo};JSONArray participants=e.optJSONArray("participants");String[] teams;if(participants!=null&&participants.length()==2){teams=new String[2];for(int i=0;i<2;i++){JSONObject p=participants.optJSONObject(i);teams[i]=p==null?"":p.optString("name");if(p!=null&&logos[i].isEmpty())logos[i]=image(p,"image","photo","logo","crest");}if(teams[0].isEmpty()||teams[1].isEmpty())teams=parsed;}else teams=parsed;boolean fixtureLogos=teams.length==2&&(mode==0||mode==1||mode==2||GuideModel144.group(e.optString("sport")).equals("Combate"));if(fixtureLogos&&(!logos[0].isEmpty()||!logos[1].isEmpty()||mode==0||mode==1||mode==2||GuideModel144.group(e.optString("sport")).equals("Combate"))){photo.setAlpha(1f);LinearLayout versus=horizontal();versus.setGravity(Gravity.CENTER);versus.setPadding(px(12),px(12),px(12),hero?px(12):px(85));for(int side=0;side<2;side++){if(side==1){TextView vs=text("VS",hero?32:21,0xff53d9ff);bold(vs);vs.setGravity(Gravity.CENTER);versus.addView(vs,new LinearLayout.LayoutParams(px(hero?75:42),WRAP_CONTENT));}LinearLayout team=vertical();team.setGravity(Gravity.CENTER);ImageView logo=mode==0||mode==1?new ClubBadge147(activity,teams[side]):new ImageView(activity);logo.setScaleType(ImageView.ScaleType.FIT_CENTER);if(!logos[side].isEmpty())bind(logo,logos[side]);else if(mode==0||mode==1)ClubCrests147.bind((ClubBadge147)logo,screen,teams[side],mode==1,eventKey(e),hero);else AutoArt145.bind(logo,teams[side],mode==2?"tennis":"combat",eventKey(e),hero);team.addView(logo,new LinearLayout.LayoutParams(px(hero?300:152),px(hero?280:136)));TextView name=text(teams[side],hero?25:18,0xffe9f5fa);name.setMaxLines(2);name.setGravity(Gravity.CENTER);name.setEllipsize(TextUtils.TruncateAt.END);name.setPadding(0,px(10),0,0);team.addView(name);versus.addView(team,new LinearLayout.LayoutParams(WRAP_CONTENT,WRAP_CONTENT));}card.addView(versus,new FrameLayout.LayoutParams(hero?px(720):MATCH_PARENT,MATCH_PARENT,Gravity.RIGHT));return;}
            // Reached only when the versus layout did not return. Mode 3 adds country and circuit
            // backdrops under one shade, and shows the centred flag, country and circuit text only
            // when at least one of the two names is known.
            if(mode==3){String countryName=GuideModel144.country(e.optString("event"),e.optString("country",e.optString("pais",""))),circuitName=ArtIdentity145.circuit(e.optString("event"),e.optString("circuit",e.optString("venue","")));automaticBackdrop(card,countryName,"country",e,hero);automaticBackdrop(card,circuitName,"circuit",e,hero);eventShade(card,hero);if(!countryName.isEmpty()||!circuitName.isEmpty()){LinearLayout motor=vertical();motor.setGravity(Gravity.CENTER);motor.setPadding(px(12),px(12),px(12),hero?px(12):px(90));TextView country=text(GuideModel144.flag(countryName)+" "+countryName,hero?48:30,0xff53d9ff);bold(country);country.setGravity(Gravity.CENTER);motor.addView(country);TextView circuit=text(circuitName,hero?30:20,0xffe9f5fa);circuit.setGravity(Gravity.CENTER);circuit.setMaxLines(2);motor.addView(circuit);card.addView(motor,new FrameLayout.LayoutParams(hero?px(720):MATCH_PARENT,MATCH_PARENT,Gravity.RIGHT));}}}
    /**
     * Pages hold 30 events, and the page count rounds up: total 61 gives (61+29)/30=3 pages, and
     * on p=1 the next button appears because 60<61.
     */
    void pagination(int p,int total){LinearLayout nav=horizontal();nav.setPadding(0,px(14),0,0);body.addView(nav);ArrayList<View>r=new ArrayList<View>();rows.add(r);if(p>0){Button b=button("‹ "+word("Anteriores","Anteriores","Previous"),"previous",false);nav.addView(b,new LinearLayout.LayoutParams(px(240),px(48)));r.add(b);b.setOnClickListener(new PreviousPageClick(this,p));}int pages=(total+29)/30;TextView label=text((p+1)+" / "+pages,23,MUTED);label.setPadding(px(24),0,px(24),0);nav.addView(label);if((p+1)*30<total){Button b=button(word("Más eventos ›","Mais eventos ›","More events ›"),"next",false);nav.addView(b,new LinearLayout.LayoutParams(px(240),px(48)));r.add(b);b.setOnClickListener(new NextPageClick(this,p));}}
    void empty(){TextView e=text(word("Sin eventos publicados para esta fecha o filtro","Sem eventos publicados para esta data ou filtro","No published events for this date or filter"),36,0xffe9f5fa);bold(e);e.setPadding(px(20),px(100),px(20),px(20));body.addView(e);TextView h=text(word("La guía se comprobará automáticamente. Puedes cambiar de fecha o actualizar.","O guia será verificado automaticamente. Pode mudar de data ou atualizar.","The guide will be checked automatically. Change the date or refresh."),26,MUTED);h.setPadding(px(20),0,px(20),px(40));body.addView(h);}
    /**
     * The host's status and spinner are reused here, which is why update detaches them first; the
     * Status and Refresh buttons form the last D-pad row.
     */
    void footer(){LinearLayout bar=horizontal();bar.setPadding(px(36),px(3),px(36),px(3));bar.addView(spinner,new LinearLayout.LayoutParams(px(24),px(24)));status.setTextColor(MUTED);status.setTextSize(TypedValue.COMPLEX_UNIT_PX,px(15));status.setMaxLines(2);status.setEllipsize(TextUtils.TruncateAt.END);bar.addView(status,new LinearLayout.LayoutParams(0,WRAP_CONTENT,1));ArrayList<View>r=new ArrayList<View>();rows.add(r);Button state=button(word("Estado","Estado","Status"),"state",false);bar.addView(state,new LinearLayout.LayoutParams(px(116),px(36)));r.add(state);state.setTextSize(TypedValue.COMPLEX_UNIT_PX,px(15));state.setOnClickListener(new StateFilterClick(this));Button update=button(word("Actualizar","Atualizar","Refresh"),"refresh",false);LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(px(142),px(36));lp.leftMargin=px(10);bar.addView(update,lp);r.add(update);update.setTextSize(TypedValue.COMPLEX_UNIT_PX,px(15));update.setOnClickListener(new RefreshClick(this));LinearLayout.LayoutParams barParams=new LinearLayout.LayoutParams(MATCH_PARENT,px(64));barParams.bottomMargin=px(8);shell.addView(bar,barParams);}
    /**
     * The choices container is stored as the decor view's tag so that choices() can find it later.
     * Width is capped at 1100 scaled pixels and kept 80 scaled pixels inside the screen.
     */
    Dialog panel(String title,String detail){Dialog d=new Dialog(activity);d.requestWindowFeature(Window.FEATURE_NO_TITLE);LinearLayout l=vertical();l.setPadding(px(36),px(30),px(36),px(30));l.setBackgroundColor(0xff091b2a);TextView t=text(title,33,0xffe9f5fa);bold(t);t.setPadding(0,0,0,px(20));l.addView(t);if(!detail.isEmpty()){TextView info=text(detail,25,MUTED);Linkify.addLinks(info,Linkify.WEB_URLS);info.setLinkTextColor(0xff53d9ff);info.setMovementMethod(LinkMovementMethod.getInstance());info.setPadding(0,0,0,px(22));l.addView(info);}ScrollView sv=new ScrollView(activity);LinearLayout inner=vertical();sv.addView(inner);l.addView(sv,new LinearLayout.LayoutParams(MATCH_PARENT,WRAP_CONTENT));d.setContentView(l);d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);d.getWindow().setLayout(Math.min(width-px(80),px(1100)),LinearLayout.LayoutParams.WRAP_CONTENT);d.getWindow().getDecorView().setTag(inner);return d;}
    /**
     * Only valid for dialogs built by panel(); any other dialog's decor tag would not be the
     * container.
     */
    LinearLayout choices(Dialog d){return (LinearLayout)d.getWindow().getDecorView().getTag();}
    /**
     * Setting activePanel makes update skip rebuilds while the panel shows. The size is applied
     * again after show() because the decor's measured height may be known only then; until it is,
     * height minus 160 scaled pixels is used.
     */
    void showPanel(Dialog d){activePanel=d;d.setOnDismissListener(new PanelDismiss(this));d.show();d.getWindow().setLayout(Math.min(width-px(80),px(1100)),Math.min(height-px(80),d.getWindow().getDecorView().getMeasuredHeight()>0?d.getWindow().getDecorView().getMeasuredHeight():height-px(160)));d.getWindow().getDecorView().setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE|SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|SYSTEM_UI_FLAG_HIDE_NAVIGATION|SYSTEM_UI_FLAG_FULLSCREEN|SYSTEM_UI_FLAG_IMMERSIVE_STICKY);}
    /**
     * Walks the host picker's whole view tree and rewrites known labels in any of the three
     * languages to the current language; the folder line loses its prefix and keeps only the
     * folder name.
     */
    void channelPickerLabels(View v,String folder){if(v instanceof TextView){TextView t=(TextView)v;String value=t.getText().toString();if(value.equals("REPRODUCIR CANAL")||value.equals("REPRODUZIR CANAL")||value.equals("PLAY CHANNEL"))t.setText(word("ELEGIR CANAL","ESCOLHER CANAL","CHOOSE CHANNEL"));else if(value.equals("Elige la calidad que quieres ver")||value.equals("Escolha a qualidade que pretende ver")||value.equals("Choose your playback quality"))t.setText(word("Elige un canal para ver sus calidades","Escolha um canal para ver as qualidades","Choose a channel to view its qualities"));else if(value.equals("Carpeta: "+folder)||value.equals("Pasta: "+folder)||value.equals("Folder: "+folder))t.setText(folder);else if(value.contains("OK Reproducir")||value.contains("OK Reproduzir")||value.contains("OK Play"))t.setText(word("↑ ↓ Elegir   ·   OK Ver calidades   ·   Atrás Cancelar","↑ ↓ Escolher   ·   OK Ver qualidades   ·   Voltar Cancelar","↑ ↓ Choose   ·   OK View qualities   ·   Back Cancel"));}if(v instanceof ViewGroup){ViewGroup g=(ViewGroup)v;for(int i=0;i<g.getChildCount();i++)channelPickerLabels(g.getChildAt(i),folder);}}
    /**
     * Clears resolvingUntil so rebuilds resume at once. A retry button is offered only on a first
     * attempt and only when the channel is announced.
     */
    void channelUnavailable(String channel,Button source,boolean secondAttempt){resolvingUntil=0L;String raw=GuideChannel155.announced(channel);String title=raw.isEmpty()?word("Canal sin anunciar","Canal por anunciar","Broadcaster not announced"):raw;String lang=Locale.getDefault().getLanguage();String detail=GuideChannel155.message(channel,secondAttempt,lang);status.setText(detail.replace('\n',' '));Dialog dialog=panel(title,detail);if(!secondAttempt&&!GuideChannel155.announced(channel).isEmpty()){Button retry=button(word("Reintentar","Tentar novamente","Try again"),"channel:retry",true);choices(dialog).addView(retry,new LinearLayout.LayoutParams(MATCH_PARENT,px(60)));retry.setOnClickListener(new RetryChannelClick(this,dialog,channel,source));}closeButton(dialog);showPanel(dialog);}
    /**
     * No channels shows the unavailable panel as a second attempt, so it has no retry. A single
     * channel is handed straight to the host and holds back non-forced rebuilds for 15000 ms.
     * Several channels open the host's options picker, whose labels are rewritten only if the
     * picker exists once options returns.
     */
    void channels(final JSONObject e,final Button source){final List<String> channels=SportsData.channels(e.optString("channel"));if(channels.isEmpty()){channelUnavailable(e.optString("channel"),source,true);return;}if(channels.size()==1){resolvingUntil=SystemClock.elapsedRealtime()+15000L;call(screen,"choose",channels.get(0),source);return;}String folder=word("Ver calidades disponibles","Ver qualidades disponíveis","View available qualities");ArrayList<String> labels=new ArrayList<String>();for(String c:channels)labels.add(c+"\n"+folder);ChannelChoice listener=new ChannelChoice(this,channels,source);call(screen,"options",e.optString("event"),labels,listener);Dialog picker=(Dialog)get(screen,"picker");if(picker!=null&&picker.getWindow() != null)channelPickerLabels(picker.getWindow().getDecorView(),folder);}
    /**
     * The body lists sport, competition, day, time, state, emission type and announced channels;
     * image credits are appended only when LiveGuide197 returns some.
     */
    void details(final JSONObject e,final Button source){String body=e.optString("sport")+" · "+e.optString("competition")+"\n"+str(get(screen,"selected"))+" · "+e.optString("time")+" · "+state(e)+"\n"+e.optString("emissionType")+"\n"+word("Canales anunciados: ","Canais anunciados: ","Announced channels: ")+e.optString("channel")+"\n"+word("Hora de España peninsular · Respaldo deportivo ilustrativo","Hora de Espanha peninsular · Fundo desportivo ilustrativo","Mainland Spain time · Illustrative sports fallback"),credit=LiveGuide197.credit(e,AutoArt145.credits(eventKey(e)));if(!credit.isEmpty())body+="\n\n"+word("Créditos de imágenes","Créditos das imagens","Image credits")+"\n"+credit;Dialog d=panel(e.optString("event"),body);Button channelsButton=button(word("Ver opciones de canales","Ver opções de canais","View channel options"),"details:channels",true);choices(d).addView(channelsButton,new LinearLayout.LayoutParams(MATCH_PARENT,px(60)));channelsButton.setOnClickListener(new ChannelOptionsClick(this,d,e,source));closeButton(d);showPanel(d);}
    void closeButton(Dialog d){Button close=button(word("Volver","Voltar","Back"),"panel:back",false);LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MATCH_PARENT,px(52));lp.topMargin=px(12);choices(d).addView(close,lp);close.setOnClickListener(new PanelBackClick(this,d));}
    /**
     * The values are the Spanish state strings that data() compares with the eventFilter field,
     * and the empty value means all states.
     */
    void statePicker(){String[] values=new String[]{"","Ahora en directo","Próximamente","Finalizado"};Dialog d=panel(word("Estado del evento","Estado do evento","Event status"),"");for(final String value:values){Button b=button(value.isEmpty()?word("Todos","Todos","All"):value,"state:"+value,value.equals(str(get(screen,"eventFilter"))));LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MATCH_PARENT,px(56));lp.bottomMargin=px(10);choices(d).addView(b,lp);b.setOnClickListener(new StateChoiceClick(this,value,d));}closeButton(d);showPanel(d);}
    /* Links D-pad focus between neighbouring buttons and between rows; the last row points down to itself. */
    void wire(){for(int i=0;i<rows.size();i++){ArrayList<View> row=rows.get(i);for(int j=0;j<row.size();j++){View v=row.get(j);v.setNextFocusLeftId(row.get(Math.max(0,j-1)).getId());if(j>0)v.setOnKeyListener(new GuideLeft292(row.get(j-1)));v.setNextFocusRightId(row.get(Math.min(row.size()-1,j+1)).getId());if(i>0&&!rows.get(i-1).isEmpty()){ArrayList<View> above=rows.get(i-1);v.setNextFocusUpId(above.get(Math.min(j,above.size()-1)).getId());}if(i+1<rows.size()&&!rows.get(i+1).isEmpty()){ArrayList<View> below=rows.get(i+1);v.setNextFocusDownId(below.get(Math.min(j,below.size()-1)).getId());}else v.setNextFocusDownId(v.getId());}}GuideInline260.link(this);}
    void rail(List<JSONObject> rows,final int page){
        // The rail layout for the filtered rows is built by LargeGuideLayout using this Ui.
        LargeGuideLayout.rail(this,rows,page);
    }
    /**
     * The featured event's hero block is built by LargeGuideLayout.
     */
    void hero(JSONObject featured){LargeGuideLayout.hero(this,featured);}
    /**
     * On regaining window focus it rechecks the day, schedules a refocus 200 ms later, and reloads
     * when the host is neither closed nor busy and at least 30000 ms have passed since its last
     * poll.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus){super.onWindowFocusChanged(hasFocus);if(hasFocus){SportsGuide.Screen screen=(SportsGuide.Screen)this.screen;screen.checkDay();postDelayed(new GuideRefocusTask(this),200L);if(!screen.closed&&!screen.busy&&SystemClock.elapsedRealtime()-screen.lastPoll>=30000L)screen.load(true);}}
    /**
     * The event is prepared before the artwork is drawn into the frame that EventCaption provides,
     * and the caption is attached afterwards.
     */
    void photo(FrameLayout frame,JSONObject event,boolean hero){LiveGuide197.prepare(frame.getContext(),event,str(get(screen,"selected")));artwork(EventCaption.artwork(frame),event,hero);EventCaption.attach(frame,event,hero,GOLD);}
    /**
     * A LocalBoards206 board replaces all other artwork; EventStyle204 is applied only after the
     * legacy artwork.
     */
    void artwork(FrameLayout frame,JSONObject raw,boolean hero){if(LocalBoards206.bind(frame,raw,hero))return;legacyPhoto(frame,raw,hero);EventStyle204.apply(frame,raw,hero);}
}

/* The Ui's listeners and posted steps. */
/** After a size change, rebuilds the guide at the new scale. */
static final class RebuildAfterResize implements Runnable { final Ui ui; RebuildAfterResize(Ui ui){this.ui=ui;} public void run(){ui.update(true);} }
/** A sport filter: switches the guide to that sport behind the category overlay. */
static final class SportFilterClick implements View.OnClickListener { final Ui ui; final String value; SportFilterClick(Ui ui,String value){this.ui=ui;this.value=value;} public void onClick(View v){ui.selectCategory(value);} }
/** The date button: a panel with today and the next two days; choosing one loads its events. */
static final class DateClick implements View.OnClickListener { final Ui ui; DateClick(Ui ui){this.ui=ui;}
    public void onClick(View v){final SportsGuide.Screen screen=(SportsGuide.Screen)ui.screen;final Dialog d=ui.panel(ui.word("Fecha","Data","Date"),"");for(int i=0;i<3;i++){final String day=SportsData.day(System.currentTimeMillis(),i);Button b=ui.button(screen.dateLabel(day),"date:"+day,day.equals(screen.selected));LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(MATCH_PARENT,ui.px(56));lp.bottomMargin=ui.px(10);ui.choices(d).addView(b,lp);b.setOnClickListener(new View.OnClickListener(){public void onClick(View b){d.dismiss();screen.day(day);}});}ui.closeButton(d);ui.showPanel(d);} }
/** The category switch itself, one frame after the overlay shows; dropped if a later switch or a detach came first. */
static final class CategorySwitch implements Runnable { final Ui ui; final int generation; final String value; CategorySwitch(Ui ui,int generation,String value){this.ui=ui;this.generation=generation;this.value=value;}
    public void run(){if(generation!=ui.categoryGeneration)return;set(ui.screen,"sport",value);set(ui.screen,"page",0);ui.update(true);ui.finishCategory(generation,value);} }
/** Once the switched guide is about to draw, the overlay goes and the chosen sport's filter takes the focus. */
static final class CategoryShown implements ViewTreeObserver.OnPreDrawListener { final Ui ui; final int generation; final String value; CategoryShown(Ui ui,int generation,String value){this.ui=ui;this.generation=generation;this.value=value;}
    public boolean onPreDraw(){ui.getViewTreeObserver().removeOnPreDrawListener(this);if(generation!=ui.categoryGeneration)return true;ui.categoryBusy=false;ui.categoryLoading.setVisibility(View.GONE);ui.shell.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);View f=ui.focus.get("sport:"+value);if(f!=null)f.requestFocus();return true;} }
/** The previous page of events. */
static final class PreviousPageClick implements View.OnClickListener { final Ui ui; final int p; PreviousPageClick(Ui ui,int p){this.ui=ui;this.p=p;} public void onClick(View v){set(ui.screen,"page",Math.max(0,p-1));ui.update(true);} }
/** The next page of events. */
static final class NextPageClick implements View.OnClickListener { final Ui ui; final int p; NextPageClick(Ui ui,int p){this.ui=ui;this.p=p;} public void onClick(View v){set(ui.screen,"page",p+1);ui.update(true);} }
/** The footer's Status button: the state filter. */
static final class StateFilterClick implements View.OnClickListener { final Ui ui; StateFilterClick(Ui ui){this.ui=ui;} public void onClick(View v){ui.statePicker();} }
/** The footer's Refresh button: loads the day again. */
static final class RefreshClick implements View.OnClickListener { final Ui ui; RefreshClick(Ui ui){this.ui=ui;} public void onClick(View v){((SportsGuide.Screen)ui.screen).load(true);} }
/** A panel closed: rebuilds may run again. */
static final class PanelDismiss implements android.content.DialogInterface.OnDismissListener { final Ui ui; PanelDismiss(Ui ui){this.ui=ui;} public void onDismiss(android.content.DialogInterface d){if(ui.activePanel==d)ui.activePanel=null;} }
/** Retry on an unavailable channel: a second attempt, after the channels are loaded again. */
static final class RetryChannelClick implements View.OnClickListener { final Ui ui; final Dialog dialog; final String channel; final Button source; RetryChannelClick(Ui ui,Dialog dialog,String channel,Button source){this.ui=ui;this.dialog=dialog;this.channel=channel;this.source=source;}
    public void onClick(View v){dialog.dismiss();ui.resolvingUntil=SystemClock.elapsedRealtime()+15000L;((SportsGuide.Screen)ui.screen).retry(GuideChannel155.announced(channel),source);} }
/** A channel chosen in the host's picker plays. */
static final class ChannelChoice implements android.content.DialogInterface.OnClickListener { final Ui ui; final List<String> channels; final Button source; ChannelChoice(Ui ui,List<String> channels,Button source){this.ui=ui;this.channels=channels;this.source=source;}
    public void onClick(android.content.DialogInterface d,int which){d.dismiss();if(which<0||which>=channels.size())return;ui.resolvingUntil=SystemClock.elapsedRealtime()+15000L;call(ui.screen,"choose",channels.get(which),source);} }
/** The details panel's channel options. */
static final class ChannelOptionsClick implements View.OnClickListener { final Ui ui; final Dialog d; final JSONObject e; final Button source; ChannelOptionsClick(Ui ui,Dialog d,JSONObject e,Button source){this.ui=ui;this.d=d;this.e=e;this.source=source;} public void onClick(View v){d.dismiss();ui.channels(e,source);} }
/** A panel's Back button. */
static final class PanelBackClick implements View.OnClickListener { final Dialog d; PanelBackClick(Ui ui,Dialog d){this.d=d;} public void onClick(View v){d.dismiss();} }
/** A state chosen in the state panel filters the events. */
static final class StateChoiceClick implements View.OnClickListener { final Ui ui; final String value; final Dialog d; StateChoiceClick(Ui ui,String value,Dialog d){this.ui=ui;this.value=value;this.d=d;} public void onClick(View v){d.dismiss();set(ui.screen,"eventFilter",value);set(ui.screen,"page",0);ui.update(true);} }
}
