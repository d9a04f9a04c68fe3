package br.com.obbenia.pesquisapreco.utils;

public final class ValidationUtils {

    private ValidationUtils() {
    }

    /**
     * Compares dotted version numbers part by part, a missing part counting as 0. Negative when
     * first is older than second, 0 when equal, positive when newer: "2.9.1" is older than
     * "2.19.0".
     */
    public static int versionCompare(String first, String second) {
        String[] firstParts = first.trim().split("\\.");
        String[] secondParts = second.trim().split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }
}
