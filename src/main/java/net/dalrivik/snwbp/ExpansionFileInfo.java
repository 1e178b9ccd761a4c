package net.dalrivik.snwbp;

/**
 * One expansion file, as initFramework hands it to the game library.
 */
final class ExpansionFileInfo {
  /** true for the main file, false for the patch file */
  boolean isMain;
  /** the version code in the file name */
  int versionCode;
  /** the game's type of the file */
  int fileType;
  /** the file's size */
  int fileSize;
}
