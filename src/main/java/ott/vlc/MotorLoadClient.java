package ott.vlc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final   class  MotorLoadClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Cambia los colores dorados de las hojas de estilo por sus equivalentes azules
        view.evaluateJavascript("(function(){try{var c={\"#f9d480\":\"#80d5f9\",\"#181511f9\":\"#0d131cf9\",\"#e4b358aa\":\"#58bae4aa\",\"#f7d781\":\"#81d4f7\",\"#b88a30\":\"#3066b8\",\"rgba(255,190,32,.85)\":\"rgba(32,188,255,.85)\",\"#fff4cc\":\"#ccf0ff\",\"#1c1810\":\"#0e141e\",\"rgba(255,214,87,.23)\":\"rgba(87,205,255,.23)\",\"#2a220e\":\"#0e192a\",\"rgba(255,219,96,.85)\":\"rgba(96,207,255,.85)\",\"#ffdb75\":\"#75d6ff\",\"rgba(240,181,34,.24)\":\"rgba(34,178,240,.24)\",\"rgba(254,205,76,.8)\":\"rgba(76,201,254,.8)\",\"#ffd068\":\"#68d2ff\",\"#ad7a24\":\"#245bad\",\"#1e1b14\":\"#101722\",\"#e2b94e\":\"#4eb6e2\",\"#e7ac28\":\"#28aee7\",\"#a8771640\":\"#1650a840\",\"#ffe0a1\":\"#a1e3ff\",\"#ffe0a0\":\"#a0e2ff\",\"#ffdc83\":\"#83daff\",\"#e9b236\":\"#36b3e9\",\"#ae873d\":\"#3d6aae\",\"#ffdf70\":\"#70d4ff\",\"#191712\":\"#0e141d\",\"#0e0c09\":\"#070b10\",\"rgba(255,218,95,.85)\":\"rgba(95,207,255,.85)\",\"#ffe17e\":\"#7ed8ff\",\"#ffc94a\":\"#4ac9ff\",\"#c9c1ae\":\"#a3c5d4\",\"#ffe09a\":\"#9ae1ff\",\"#69501c\":\"#1c3b69\",\"#7d632c\":\"#2c4c7d\",\"#d4c7a9\":\"#a7c8d6\",\"#e3b343\":\"#43b3e3\",\"#ffe0a5\":\"#a5e4ff\",\"#ffda65\":\"#65d1ff\",\"#a47d2d\":\"#2d5da4\",\"#16130e\":\"#0b1119\",\"#ffe07b\":\"#7bd7ff\",\"#ffe2a0\":\"#a0e2ff\",\"#f4c3684d\":\"#68caf44d\",\"#c6882180\":\"#2163c680\",\"#d4b971\":\"#71b6d4\",\"#b29a6d\":\"#66a0b9\",\"#dfd0ad\":\"#add0df\",\"#dcae43\":\"#43aedc\",\"#f7cf66\":\"#66cbf7\",\"#f5c867\":\"#67caf5\",\"#16130df9\":\"#0b1018f9\",\"#ffd66a\":\"#6ad2ff\",\"#bdb6a5\":\"#94bdce\",\"#695329\":\"#294369\",\"#c2ad8d\":\"#87b4c8\",\"#15130f\":\"#0b1119\",\"#eee0c5\":\"#c5e2ee\",\"#f0c36c\":\"#6cc8f0\",\"#15120b\":\"#0a0f16\",\"#ad8128\":\"#285dad\",\"#493818\":\"#182c49\",\"#ffc9568f\":\"#56ccff8f\",\"rgba(245,178,23,.27)\":\"rgba(23,178,245,.27)\",\"#ffd36a\":\"#6ad2ff\",\"#ffda8d\":\"#8dddff\",\"#ffdf9b\":\"#9be1ff\",\"#ffd56b99\":\"#6bd3ff99\",\"#30230d\":\"#0d1b30\",\"#403216\":\"#162740\",\"rgba(222,163,35,.62)\":\"rgba(35,166,222,.62)\",\"#d9c59c\":\"#9cc7d9\",\"#b6ab92\":\"#82b1c6\",\"#d7a636\":\"#36a7d7\",\"#ffda86\":\"#86dbff\",\"#ffdc79\":\"#79d7ff\",\"#e9bd66\":\"#66c2e9\",\"#af8c4f\":\"#4f75af\",\"#c7bba4\":\"#9ac0d1\",\"rgba(255,200,52,.55)\":\"rgba(52,194,255,.55)\",\"#f9ce69\":\"#69cef9\",\"#bdb1a1\":\"#91bbcd\",\"#c0b49e\":\"#91bbcd\",\"#ffdc8e\":\"#8eddff\",\"#ffdc70\":\"#70d4ff\",\"#a8771630\":\"#1650a830\",\"#675023\":\"#233e67\",\"#674814\":\"#143567\",\"#e1d6c5\":\"#c3dae3\",\"#514125\":\"#253751\",\"#f9cb62\":\"#62ccf9\",\"#f6d985\":\"#85d4f6\",\"#ffda77\":\"#77d6ff\",\"#655022\":\"#223d65\",\"#eac36f\":\"#6fc5ea\",\"#1d1913\":\"#0f1621\",\"#201a11\":\"#0f1722\",\"#ffe28b\":\"#8bdcff\",\"#171510\":\"#0c121b\",\"#ffdd89\":\"#89dcff\",\"#f5ce7b\":\"#7bd0f5\",\"rgba(255,201,77,.65)\":\"rgba(77,202,255,.65)\",\"#f9c958\":\"#58c9f9\",\"#f3bc42\":\"#42bef3\",\"#b68b31\":\"#3166b6\",\"#e8c078\":\"#78c6e8\",\"#ffd657\":\"#57cdff\",\"#bdb3a0\":\"#91bacc\",\"#140e03\":\"#030a14\",\"#e8b72b12\":\"#2bafe812\",\"#bd9655\":\"#559ebd\",\"#c4b493\":\"#8db8ca\",\"#f3c14b\":\"#4bc1f3\",\"#987120\":\"#205098\",\"#2b210c\":\"#0c182b\",\"#e6dec7\":\"#c7dde6\",\"#f4d89f\":\"#9fdaf4\",\"rgba(255,249,187,.95)\":\"rgba(187,235,255,.95)\",\"#ffdc89\":\"#89dcff\",\"#ffdc86\":\"#86dbff\",\"#eabb62\":\"#62c1ea\",\"#ffdb60\":\"#60cfff\",\"#ffda80\":\"#80d9ff\",\"#685223\":\"#233f68\",\"#b6813c66\":\"#3c6db666\",\"#11100c\":\"#090d14\",\"#dba726\":\"#26a5db\",\"#f4c65c\":\"#5cc6f4\",\"#ffcc45\":\"#45c7ff\",\"rgba(255,194,46,.13)\":\"rgba(46,192,255,.13)\",\"#ffcf70\":\"#70d4ff\",\"#dfbf79\":\"#79c0df\",\"#ffdc80\":\"#80d9ff\",\"#e4a600\":\"#005be4\",\"#f0e4c9\":\"#c9e4f0\",\"rgba(255,193,48,.9)\":\"rgba(48,193,255,.9)\",\"#ffd26c\":\"#6cd3ff\",\"#e4d7be\":\"#bed9e4\",\"#ca9332\":\"#326fca\",\"#ffe180\":\"#80d9ff\",\"#ffdb77\":\"#77d6ff\",\"#eec77a\":\"#7acbee\",\"#ffd166\":\"#66d1ff\",\"#ad8a37\":\"#3766ad\",\"#f9c84722\":\"#47c4f922\",\"#ffd976\":\"#76d6ff\",\"#17120b\":\"#0b1017\",\"#201c16\":\"#111925\",\"#eabf6499\":\"#64c2ea99\",\"rgba(250,194,59,.13)\":\"rgba(59,193,250,.13)\",\"#e9bc52\":\"#52bce9\"};var r=/#[0-9a-fA-F]{3,8}\\b|rgba?\\([^)]*\\)/g;document.querySelectorAll(\"style\").forEach(function(s){s.textContent=s.textContent.replace(r,function(m){return c[m]||m;});});}catch(e){}})();",
                null);
        MotorIntegrated.pageLoaded();

        if (MotorIntegrated.isShowing()) {
            view.requestFocus();
            view.evaluateJavascript("if(window.motorNativeKey){let b=document.querySelector('#buttons .hot');if(b){b.focus();}}", null);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Si la carga falla, quitamos la cortinilla.
        MotorIntegrated.hideLoading();
    }
}
