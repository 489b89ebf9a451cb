/*
 * Builds a matchup poster for a sports event inside a FrameLayout slot from team crests bundled as
 * assets, unless GuideArt304.applies, in which case EventStyle204 styles the slot. bind() loads an
 * alias index from the catalog once, splits the event title into two team names and resolves each
 * with find() against a scope derived from competition and sport. It then adds a Board and asks
 * decode() for both crests. decode() shares a static bitmap cache and a per-file waiting list, so
 * concurrent requests for one crest decode it once on a two-thread pool and notify every Board
 * still reachable, which redraws as crests arrive.
 */
package ott.vlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocalBoards206{
static final String ROOT="local-boards/";
/**
 * Normalized alias to every record carrying it; filled by load().
 */
static final HashMap<String,ArrayList<Record>> index=new HashMap<String,ArrayList<Record>>();
/**
 * Access-ordered, so iteration starts at the least recently used crest; read and written only
 * under synchronized(cache).
 */
static final LinkedHashMap<String,Bitmap> cache=new LinkedHashMap<String,Bitmap>(32,.75f,true);
/**
 * Files being decoded, with the Boards waiting for them; weak references let a Board dropped
 * elsewhere be collected while it waits.
 */
static final HashMap<String,ArrayList<WeakReference<Board>>> waiting=new HashMap<String,ArrayList<WeakReference<Board>>>();
/**
 * Two threads and a queue of 64; a submission past that throws RejectedExecutionException, handled
 * in decode().
 */
static final ThreadPoolExecutor pool=new ThreadPoolExecutor(2,2,10,TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(64));
/**
 * Set only after a complete load, so a failed load is retried on the next bind.
 */
static boolean loaded;

/**
 * Strips a leading tag such as "Previa · ", youth and women's markers, accents and club
 * abbreviations, then keeps only a-z and 0-9; "Previa · Real Madrid CF" becomes "realmadrid" and
 * "Sevilla Sub-19" becomes "sevilla".
 */
static String norm(String in){
String s=in.replaceFirst("(?i)^(?:previa|pospartido|postpartido|resumen|en directo)\\s*[·:|]\\s*","");
s=s.replaceAll("(?i)\\b(?:sub[ -]?\\d{2}|u[ -]?\\d{2}|femenin[oa]s?|women|fem)\\b","");
s=Normalizer.normalize(s.toLowerCase(Locale.ROOT),Normalizer.Form.NFD).replaceAll("\\p{M}","");
return s.replaceAll("\\b(?:fc|cf|afc|sc|cd|ud|sd|rcd|rc)\\b","").replaceAll("[^a-z0-9]","");
}

/**
 * Synchronized so concurrent binds load once; the catalog is capped at 300000 bytes and built in a
 * local map, so a failure anywhere leaves index and loaded untouched.
 */
static synchronized void load(Context context)throws Exception{
if(loaded)return;
InputStream raw=context.getAssets().open(ROOT+"catalog.json");
ByteArrayOutputStream output=new ByteArrayOutputStream();
try{
byte[] buffer=new byte[4096];
for(int n;(n=raw.read(buffer))!=-1;){
// Checked before writing, so the buffer never grows past the cap.
if(output.size()+n>300000)throw new IOException("catalog size");
output.write(buffer,0,n);
}
}finally{raw.close();}
JSONArray entries=new JSONObject(output.toString("UTF-8")).getJSONArray("entries");
HashMap<String,ArrayList<Record>> built=new HashMap<String,ArrayList<Record>>();
for(int i=0;i<entries.length();i++){
JSONObject item=entries.getJSONObject(i);
String file=item.getString("file");
// One crest name that is not 24 lowercase hex digits plus .webp rejects the whole catalog.
if(!file.matches("[a-f0-9]{24}\\.webp"))throw new IOException("crest path");
Record r=new Record(item.getString("scope"),file);
JSONArray aliases=item.getJSONArray("aliases");
for(int a=0;a<aliases.length();a++){
// Aliases pass through the same norm() as lookups in find(), so keys compare equal.
String value=norm(aliases.getString(a));
ArrayList<Record> list=built.get(value);
if(list==null){list=new ArrayList<Record>();built.put(value,list);}
list.add(r);
}
}
index.clear();
index.putAll(built);
loaded=true;
}

/**
 * First match wins, so order matters: NFL is tested first, and "wnba" before "nba" because any
 * name containing wnba also contains nba; "Euroliga" normalizes to "euroliga" and gives
 * basket:euroleague.
 */
static String scope(JSONObject event){
String c=norm(event.optString("competition"));
// norm drops the women's markers, which the women's checks below read from w.
String w=AssetRules.clean(event.optString("competition")).replaceAll("[^a-z0-9]","");
if(LocalBoards206.nfl(event))return "gridiron:nfl";
if(c.contains("wnba"))return "basket:wnba";
if(c.contains("nba"))return "basket:nba";
if(c.contains("challenge"))return "basket:lf-challenge";
if(c.equals("ligau")||c.equals("ligau22")||c.equals("ligauuniversitaria"))return "basket:liga-u";
if(c.contains("primerafeb")||c.contains("leboro"))return "basket:primera-feb";
if(c.contains("lfendesa")||w.contains("ligafemenina")||c.contains("copadelareina"))return "basket:lf-endesa";
if(w.contains("women")||w.contains("femenin"))return "basket:unsupported";
if(c.contains("euroleague")||c.contains("euroliga"))return "basket:euroleague";
if(c.contains("eurocup")||c.contains("eurocopa"))return "basket:eurocup";
if(c.contains("acb")||c.contains("ligaendesa")||c.contains("supercopaendesa")||c.contains("copadelrey"))return "basket:acb";
return "basket:unknown";
}

static boolean nfl(JSONObject event){
String c=norm(event.optString("competition"));
String s=norm(event.optString("sport"));
// An empty competition with sport "Fútbol Americano" (normalized "futbolamericano") also counts as
// NFL.
return c.contains("nfl")||c.contains("nationalfootballleague")||s.equals("nfl")||c.isEmpty()&&(s.equals("futbolamericano")||s.equals("americanfootball"));
}

static boolean football(JSONObject event){
String s=norm(event.optString("sport"));
return s.equals("futbol")||s.equals("soccer")||s.equals("football");
}

static boolean basketball(JSONObject event){
String s=norm(event.optString("sport"));
return s.equals("baloncesto")||s.equals("basketball")||s.equals("basket")||s.equals("basquet");
}

/**
 * Returns the one crest for a team name in the event's scope, or null when none matches or
 * matching records name different files; several records for the same file are accepted.
 */
static Record find(String name,JSONObject event){
ArrayList<Record> records=index.get(norm(name));
if(records==null)return null;
String s=scope(event);
boolean nfl=nfl(event);
boolean football=football(event)&&!nfl;
Record selected=null;
for(Record r:records){
// NFL needs gridiron:nfl; soccer takes any football: scope except legacy; otherwise the exact
// basketball scope, or any basket: scope when the competition gave basket:unknown.
boolean match=nfl?r.scope.equals("gridiron:nfl"):
football?r.scope.startsWith("football:")&&!r.scope.equals("football:legacy"):
r.scope.equals(s)||s.equals("basket:unknown")&&r.scope.startsWith("basket:");
if(!match)continue;
if(selected!=null&&!selected.file.equals(r.file))return null;
selected=r;
}
// Only soccer with no current match falls back to football:legacy records, with the same ambiguity
// rule.
if(selected!=null||!football)return selected;
for(Record r:records)if(r.scope.equals("football:legacy")){
if(selected!=null&&!selected.file.equals(r.file))return null;
selected=r;
}
return selected;
}

/**
 * Example: competition "Liga" with event "Betis Sub-19 - Cádiz Sub 19" gives "LIGA · SUB-19"; an
 * empty competition uses the sport.
 */
static String competition(JSONObject event){
String value=event.optString("competition").trim();
if(value.isEmpty())value=event.optString("sport");
if(event.optString("event").matches("(?is).*\\b(?:sub[ -]?19|u[ -]?19)\\b.*")&&
!value.matches("(?is).*\\b(?:sub[ -]?19|u[ -]?19)\\b.*"))value+=" · SUB-19";
return value.toUpperCase(new Locale("es","ES"));
}

/**
 * Returns true only when the slot got content; false for null slot or event, an unsupported sport,
 * a title not split into two teams, an unresolved team or any exception, including a failed
 * catalog load.
 */
public static boolean bind(FrameLayout slot,JSONObject event,boolean featured){
if(GuideArt304.applies(event)){
EventStyle204.apply(slot,event,featured);
return true;
}
if(slot==null||event==null||!LocalBoards206.football(event)&&!LocalBoards206.basketball(event)&&!LocalBoards206.nfl(event))return false;
try{
load(slot.getContext());
// Splits on a spaced hyphen, en dash or em dash, or on "vs"/"vs."; "A vs B vs C" yields three
// parts and is rejected.
String[] teams=event.optString("event").split("(?i)\\s+[—–-]\\s+|\\s+vs\\.?\\s+");
if(teams.length!=2)return false;
Record left=find(teams[0],event);
Record right=find(teams[1],event);
if(left==null||right==null)return false;
// soccer and gridiron pick the backdrop; both false means a basketball court.
Board board=new Board(slot.getContext(),left,right,competition(event),LocalBoards206.football(event)&&!LocalBoards206.nfl(event),featured,LocalBoards206.nfl(event));
slot.addView(board,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
FrameLayout.LayoutParams.MATCH_PARENT));
// The board is purely visual: kept out of focus, clicks and accessibility.
board.setFocusable(false);
board.setFocusableInTouchMode(false);
board.setClickable(false);
board.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
// The board is already in the slot, so a cache hit can fill its crest at once; until then the
// crest is simply not drawn.
decode(board,left);
decode(board,right);
return true;
}catch(Exception e){return false;}
}

static void decode(final Board board,final Record record){
final Context context=board.getContext().getApplicationContext();
// Either serves a cached bitmap, joins a pending decode, or registers a new waiting list and
// submits the work below.
synchronized(cache){
Bitmap cached=cache.get(record.file);
if(cached!=null){board.accept(record.file,cached);return;}
ArrayList<WeakReference<Board>> waits=waiting.get(record.file);
if(waits!=null){waits.add(new WeakReference<Board>(board));return;}
waits=new ArrayList<WeakReference<Board>>();
waits.add(new WeakReference<Board>(board));
waiting.put(record.file,waits);
}
try{
pool.execute(new Runnable(){public void run(){
Bitmap image=null;
try{
InputStream raw=context.getAssets().open(ROOT+record.file);
try{
BitmapFactory.Options options=new BitmapFactory.Options();
// Keeps the asset's pixel size instead of scaling it to screen density.
options.inScaled=false;
image=BitmapFactory.decodeStream(raw,null,options);
}finally{raw.close();}
}catch(Exception ignored){}
ArrayList<WeakReference<Board>> targets;
synchronized(cache){
if(image!=null){
// With access order the first key is the least recently used, so this keeps at most 24 crests.
cache.put(record.file,image);
while(cache.size()>24)cache.remove(cache.keySet().iterator().next());
}
// Removed under the lock, so a later request either hits the cache or starts a new decode; after a
// failed decode the next request retries.
targets=waiting.remove(record.file);
}
if(targets==null||image==null)return;
for(WeakReference<Board> reference:targets){
Board target=reference.get();
// Runs on a pool thread; accept() only writes volatile fields and calls postInvalidate, which may
// be used off the UI thread.
if(target!=null)target.accept(record.file,image);
}
}});
}catch(RejectedExecutionException ignored){
// Drops the waiting list so the file is not left marked as pending forever.
synchronized(cache){waiting.remove(record.file);}
}
}

/**
 * One catalog entry, shared by all of its aliases in index.
 */
static final class Record{
String scope;
String file;
Record(String s,String f){scope=s;file=f;}
}

static final class Board extends View{
final Record left;
final Record right;
final String title;
final boolean soccer;
final boolean featured;
final boolean gridiron;
volatile Bitmap leftCrest;
volatile Bitmap rightCrest;
final Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
final RectF rect=new RectF();

Board(Context context,Record left,Record right,String title,boolean soccer,boolean featured,boolean gridiron){
super(context);
this.left=left;this.right=right;this.title=title;this.soccer=soccer;this.featured=featured;this.gridiron=gridiron;
}

/**
 * Both sides are checked, so a matchup with the same crest on both sides gets both from one call.
 */
void accept(String file,Bitmap bitmap){
if(left.file.equals(file))leftCrest=bitmap;
if(right.file.equals(file))rightCrest=bitmap;
postInvalidate();
}

void text(Canvas canvas,String value,float x,float y,float maxWidth,float size,int color){
paint.setShader(null);
paint.setColor(color);
paint.setTypeface(Typeface.DEFAULT_BOLD);
paint.setStyle(Paint.Style.FILL);
// Shrink the text until it fits, never below 7px
while(true){
paint.setTextSize(size);
// Stops once the text fits or the size is no longer above 7; a start size of 7 or less is never
// reduced.
if(!(paint.measureText(value)>maxWidth)||!(size>7f))break;
size--;
}
paint.setTextAlign(Paint.Align.CENTER);
canvas.drawText(value,x,y,paint);
}

void crest(Canvas canvas,Bitmap bitmap,float centerX,float centerY,float side){
if(bitmap==null)return;
// Fits the bitmap inside a side×side square keeping its aspect ratio; a 200×100 crest with side
// 100 draws at 100×50, centred.
float scale=Math.min(side/bitmap.getWidth(),side/bitmap.getHeight());
float width=bitmap.getWidth()*scale;
float height=bitmap.getHeight()*scale;
rect.set(centerX-width/2f,centerY-height/2f,centerX+width/2f,centerY+height/2f);
paint.setShader(null);paint.setColor(Color.WHITE);paint.setStyle(Paint.Style.FILL);
canvas.drawBitmap(bitmap,null,rect,paint);
}

@Override protected void onDraw(Canvas canvas){
super.onDraw(canvas);
float w=getWidth(),h=getHeight();
if(w<=0||h<=0)return;
canvas.drawColor(0xff090e18);
paint.setStyle(Paint.Style.FILL);paint.setShader(null);
// Nine bands of 7.7% height starting at 31% reach 100.3%, covering to the bottom; brown shades for
// basketball, green otherwise.
for(int i=0;i<9;i++){
int c=!soccer&&!gridiron?(i%2==0?0xff4c3021:0xff573827):(i%2==0?0xff103c2e:0xff124633);
paint.setColor(c);
canvas.drawRect(0,h*(.31f+i*.077f),w,h*(.31f+(i+1)*.077f),paint);
}
// Nine yard lines from 32% to 92% height with short hash marks at 37% and 63% of the width.
if(gridiron){
paint.setColor(0xffb3ceae);paint.setStrokeWidth(Math.max(1,w/500f));paint.setStyle(Paint.Style.STROKE);
for(int y=0;y<=8;y++){
float fy=h*(.32f+y*.075f);
canvas.drawLine(w*.06f,fy,w*.94f,fy,paint);
for(float x:new float[]{.37f,.63f})canvas.drawLine(w*x,fy+h*.012f,w*x,fy+h*.026f,paint);
}
}else{
// Sidelines run from 25% and 75% width at 34% height past the side edges at the bottom, giving a
// perspective field with a far line, midline and centre oval.
paint.setColor(soccer?0xff587969:0xff36728e);paint.setStrokeWidth(Math.max(1,w/500f));paint.setStyle(Paint.Style.STROKE);
canvas.drawLine(w*.250f,h*.34f,-w*.08f,h,paint);
canvas.drawLine(w*.750f,h*.34f,w*1.08f,h,paint);
canvas.drawLine(w*.250f,h*.34f,w*.750f,h*.34f,paint);
float lineY=h*.64f;canvas.drawLine(w*.1f,lineY,w*.9f,lineY,paint);
rect.set(w*.4f,h*.575f,w*.6f,h*.705f);canvas.drawOval(rect,paint);
}

// Featured posters put the banner over the right part (55% to 96.5% width); otherwise it spans
// almost the full width.
float left=featured?w*.550f:w*.035f,right=w*.965f,top=h*.025f,bottom=top+h*.115f;
rect.set(left,top,right,bottom);paint.setStyle(Paint.Style.FILL);paint.setColor(0xff0b0f17);
canvas.drawRoundRect(rect,6,6,paint);paint.setStyle(Paint.Style.STROKE);
paint.setColor(0xff24546d);paint.setStrokeWidth(Math.max(1,w/700f));canvas.drawRoundRect(rect,6,6,paint);
text(canvas,title,(left+right)/2f,top+h*.082f,right-left-w*.025f,h*.060f,0xff83dcff);

// Featured: crests at 64% and 86% width at half height with VS between at 75%; otherwise at 25.5%
// and 74.5% with VS centred.
float side=h*(featured?.490f:.430f);
crest(canvas,leftCrest,w*(featured?.640f:.255f),h*(featured?.500f:.400f),side);
crest(canvas,rightCrest,w*(featured?.860f:.745f),h*(featured?.500f:.400f),side);text(canvas,"VS",w*(featured?.750f:.500f),h*.410f,w*.100f,h*.062f,0xff83dcff);
paint.setStyle(Paint.Style.FILL);
// Fades the lower part from transparent at 63% height to nearly opaque at the bottom.
paint.setShader(new LinearGradient(0,h*.630f,0,h,0x0004080e,0xeb04080e,Shader.TileMode.CLAMP));
canvas.drawRect(0,h*.630f,w,h,paint);
if(featured){
// Featured posters also darken the left 55%, opaque at the edge and clear at the banner's start.
paint.setShader(new LinearGradient(0,0,w*.550f,0,0xf604080e,0x0004080e,Shader.TileMode.CLAMP));
canvas.drawRect(0,0,w*.550f,h,paint);
}
paint.setShader(null);
}
}
}
