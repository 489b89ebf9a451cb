/*
 * The channel that an event announces, and what the guide tells when it cannot be played: not
 * announced yet, not found now (a retry may find it), or not among the user's channels.
 */
package ott.vlc;

public final class GuideChannel155 {
    private GuideChannel155() {}

    /** The channel's name, "" when the service has none yet ("Por anunciar"). */
    public static String announced(String channel) {
        String name = channel == null ? "" : channel.trim();
        String plain = GuideModel144.plain(name);
        return plain.isEmpty() || plain.equals("por anunciar") || plain.equals("tbd") || plain.equals("-") ? "" : name;
    }

    public static String message(String channel, boolean secondAttempt, String lang) {
        String name = announced(channel);
        boolean pt = lang.equals("pt"), en = lang.equals("en");
        if (name.isEmpty()) {
            return pt ? "O canal deste evento ainda não foi anunciado.\nVolte a verificar mais perto da hora."
                : en ? "The broadcaster of this event has not been announced yet.\nCheck again closer to the start."
                : "El canal de este evento aún no se ha anunciado.\nVuelve a consultarlo más cerca de la hora.";
        }
        if (secondAttempt) {
            return pt ? "O canal " + name + " não está na sua lista de canais."
                : en ? "The channel " + name + " is not in your channel list."
                : "El canal " + name + " no está en tu lista de canales.";
        }
        return pt ? "Não foi possível abrir o canal " + name + " agora.\nTente novamente."
            : en ? "The channel " + name + " could not be opened now.\nTry again."
            : "No se ha podido abrir el canal " + name + " ahora.\nVuelve a intentarlo.";
    }
}
