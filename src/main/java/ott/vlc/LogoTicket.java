/*
 * Tags a view with a fresh token; matches() tells whether that token is still the view's latest
 * one.
 */
package ott.vlc;

import android.view.View;

import com.one.digital.app.R;

final class LogoTicket{
static final int KEY=R.id.ott72_logo_request;

static Object assign(View view){
Object ticket=new Object();
view.setTag(KEY,ticket);
return ticket;
}

static boolean matches(View view,Object ticket){
return view!=null&&view.getTag(KEY)==ticket;
}
}
