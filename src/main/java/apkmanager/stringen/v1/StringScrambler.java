package apkmanager.stringen.v1;

public final class StringScrambler {

  private StringScrambler() {
    // Utility class — not instantiable
  }

  public static String scramble(String s) {
    char[] chars = s.toCharArray();
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < chars.length; i++) {
      char c = chars[i];
      // Each position cycles through four transforms; only the low 16 bits survive the char cast
      switch (i % 4) {
        case 0:
          sb.append((char) (c ^ 0xdf05ff51));
          break;
        case 1:
          sb.append((char) (c ^ 0x460caeeb));
          break;
        case 2:
          sb.append((char) (c ^ 0x310b9e7d));
          break;
        default:
          sb.append((char) ~c);
          break;
      }
    }
    return sb.toString();
  }
}
