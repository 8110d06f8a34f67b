/*
 * Static table that translates Italian interface strings into five other languages. The static
 * initializer fills TRANSLATIONS once when the class loads. Each key is the exact Italian text,
 * and each value is an array ordered English, French, German, Spanish, Portuguese, which is
 * SUPPORTED_LANGUAGES without its first entry. isSupportedLanguage reduces a locale tag to its
 * language part and checks it against that list.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public abstract class LocalizedStrings {
  /**
   * Index i above zero here matches index i - 1 in every translation array. For example, pt is
   * index 5 here and index 4 in the array.
   */
  public static final String[] SUPPORTED_LANGUAGES = new String[]{"it", "en", "fr", "de", "es", "pt"};
  /**
   * Raw HashMap from Italian String to String[], written only by addTranslation.
   */
  public static final HashMap TRANSLATIONS = new HashMap<>();

  /** Maps the Italian text to its English, French, German, Spanish and Portuguese translations. */
  public static void addTranslation(String italian, String english, String french, String german, String spanish, String portuguese) {
    // Keys are exact strings, so a second call with the same Italian text replaces the earlier
    // array.
    TRANSLATIONS.put(italian, new String[]{english, french, german, spanish, portuguese});
  }

  static {
    addTranslation("Adatta", "Fit",    "Adapter",   "Anpassen", "Ajustar",     "Ajustar");
    addTranslation("Riempi", "Fill",   "Remplir",   "Füllen",   "Rellenar",    "Preencher");
    addTranslation("Allunga","Stretch","Étirer",    "Strecken", "Estirar",     "Esticar");
    addTranslation("Veloce", "Fast",   "Rapide",    "Schnell",  "Rápido",      "Rápido");
    addTranslation("Bilanciato", "Balanced", "Équilibré", "Ausgewogen", "Equilibrado", "Equilibrado");
    addTranslation("Stabile", "Stable", "Stable",   "Stabil",   "Estable",     "Estável");
    addTranslation("Errore flusso", "Stream error", "Erreur de flux", "Streamfehler", "Error de flujo", "Erro de fluxo");
    addTranslation("Posti occupati", "All slots busy", "Places occupées", "Alle Plätze belegt", "Plazas ocupadas", "Lugares ocupados");

    addTranslation("Nessun contenuto da riprodurre.", "No content to play.",
        "Aucun contenu à lire.", "Kein Inhalt zum Abspielen.", "Sin contenido para reproducir.",
        "Sem conteúdo para reproduzir.");
    addTranslation("Impossibile avviare il player interno. Riprova tra qualche istante.",
        "Cannot start the internal player. Try again in a moment.",
        "Impossible de démarrer le lecteur interne. Réessayez dans un instant.",
        "Interner Player kann nicht gestartet werden. Gleich erneut versuchen.",
        "No se puede iniciar el reproductor interno. Inténtalo en un momento.",
        "Não é possível iniciar o leitor interno. Tente novamente daqui a pouco.");
    addTranslation("Primo canale", "First channel", "Première chaîne", "Erster Sender",
        "Primer canal", "Primeiro canal");
    addTranslation("Ultimo canale", "Last channel", "Dernière chaîne", "Letzter Sender",
        "Último canal", "Último canal");
    addTranslation("Multiview al completo: massimo 4 canali.", "Multiview full: maximum 4 channels.",
        "Multiview complet : 4 chaînes maximum.", "Multiview voll: maximal 4 Sender.",
        "Multiview completo: máximo 4 canales.", "Multiview completo: máximo 4 canais.");
    addTranslation("Multiview non disponibile.", "Multiview unavailable.",
        "Multiview indisponible.", "Multiview nicht verfügbar.",
        "Multiview no disponible.", "Multiview indisponível.");
    addTranslation("Tocca un riquadro per l'audio, doppio tocco per lo schermo intero di quel canale.",
        "Tap a tile for audio, double-tap for full screen of that channel.",
        "Touchez une vignette pour l'audio, double touche pour le plein écran de cette chaîne.",
        "Tippen für Ton, Doppeltippen für Vollbild dieses Senders.",
        "Toca un recuadro para el audio, doble toque para pantalla completa de ese canal.",
        "Toque num mosaico para o áudio, toque duplo para ecrã inteiro desse canal.");

    // Keys keep their trailing spaces and punctuation, so lookups must match the text character
    // for character, such as the two trailing spaces in the label keys below.
    addTranslation("Dettaglio tecnico: ", "Technical detail: ", "Détail technique : ", "Technisches Detail: ", "Detalle técnico: ", "Detalhe técnico: ");
    addTranslation("Qualità flusso", "Stream quality", "Qualité du flux", "Streamqualität", "Calidad del flujo", "Qualidade do fluxo");
    addTranslation("Risoluzione:  ", "Resolution:  ", "Résolution :  ", "Auflösung:  ", "Resolución:  ", "Resolução:  ");
    addTranslation("Bitrate video:  ", "Video bitrate:  ", "Débit vidéo :  ", "Video-Bitrate:  ", "Bitrate de vídeo:  ", "Bitrate de vídeo:  ");
    addTranslation("Fotogrammi:  ", "Frames:  ", "Images :  ", "Bilder:  ", "Fotogramas:  ", "Fotogramas:  ");
    addTranslation("Formato stream:  ", "Stream format:  ", "Format du flux :  ", "Streamformat:  ", "Formato del flujo:  ", "Formato do fluxo:  ");
  }

  public static boolean isSupportedLanguage(String tag) {
    // Null returns false rather than throwing.
    if (tag == null) return false;
    // Lowercasing with Locale.ROOT keeps the result independent of the device locale. Splitting on
    // a hyphen or underscore keeps only the language part. For example, " PT_br " becomes pt and
    // matches.
    String code = tag.trim().toLowerCase(Locale.ROOT).split("[-_]")[0];
    // A linear scan over the six codes, which is enough for a list this short.
    for (int i = 0; i < SUPPORTED_LANGUAGES.length; i++)
      if (SUPPORTED_LANGUAGES[i].equals(code)) return true;
    return false;
  }

}
