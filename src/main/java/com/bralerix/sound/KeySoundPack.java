/*
 * Holds a named set of four int sound ids, one each for delete, enter, space and every other key,
 * with a count of how many distinct ids the pack was built with. The two-argument constructor
 * fills all four slots with one id, while the five-argument one takes them separately.
 */
package com.bralerix.sound;

public class KeySoundPack {
    private String keySoundName;
    private int otherKeySound;
    private int deleteKeySound;
    private int enterKeySound;
    private int spaceKeySound;
    /**
     * Set to 4 or 1 by the constructors; the per-key setters never change it, so after a setter it
     * can disagree with the slots unless setCount is also called.
     */
    private int count;

    public KeySoundPack(String name, int otherKeySound, int deleteKeySound, int enterKeySound, int spaceKeySound) {
        keySoundName = name;
        this.otherKeySound = otherKeySound;
        this.deleteKeySound = deleteKeySound;
        this.enterKeySound = enterKeySound;
        this.spaceKeySound = spaceKeySound;
        count = 4;
    }

    /**
     * Every key shares the one id, so all four getters return it.
     */
    public KeySoundPack(String name, int id) {
        keySoundName = name;
        otherKeySound = id;
        deleteKeySound = id;
        enterKeySound = id;
        spaceKeySound = id;
        count = 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getKeySoundName() {
        return keySoundName;
    }

    public void setKeySoundName(String keySoundName) {
        this.keySoundName = keySoundName;
    }

    public int getOtherKeySound() {
        return otherKeySound;
    }

    public void setOtherKeySound(int otherKeySound) {
        this.otherKeySound = otherKeySound;
    }

    public int getDeleteKeySound() {
        return deleteKeySound;
    }

    public void setDeleteKeySound(int deleteKeySound) {
        this.deleteKeySound = deleteKeySound;
    }

    public int getEnterKeySound() {
        return enterKeySound;
    }

    public void setEnterKeySound(int enterKeySound) {
        this.enterKeySound = enterKeySound;
    }

    public int getSpaceKeySound() {
        return spaceKeySound;
    }

    public void setSpaceKeySound(int spaceKeySound) {
        this.spaceKeySound = spaceKeySound;
    }
}
