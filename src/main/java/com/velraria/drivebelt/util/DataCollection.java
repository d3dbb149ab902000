/*
 * Holds static lookup tables for 17 cars, each giving one kind of drawable, raw resource or label
 * per car. The arrays are parallel: one index selects the same car in every table, so index 0 is
 * Max Flare in all of them and index 16 is Type Fruits. The fields are public, static and not
 * final, so any code can replace an array or change an entry, and every reader sees that change.
 * Adding or reordering a car means editing each array at the same position, or the tables drift
 * apart.
 */
package com.velraria.drivebelt.util;

import com.velraria.drivebelt.R;

public class DataCollection {
    /**
     * Drawable ids for the car icons, in the same order as nameCar, so showImage[i] and nameCar[i]
     * give one car's icon and label; index 7, for example, pairs ic_car_massive_monster with
     * "Massive Monster".
     */
    public static int[] showImage = new int[]{
            R.drawable.ic_car_flare,
            R.drawable.ic_car_shadow,
            R.drawable.ic_car_speed,
            R.drawable.ic_car_spike,
            R.drawable.ic_car_justice_hunter,
            R.drawable.ic_car_dream_vegas,
            R.drawable.ic_car_spin_mixer,
            R.drawable.ic_car_massive_monster,
            R.drawable.ic_car_dimension_cab,
            R.drawable.ic_car_mad_doctor,
            R.drawable.ic_car_wild,
            R.drawable.ic_car_rumble_dump,
            R.drawable.ic_car_hooding_wrecher,
            R.drawable.ic_car_technic,
            R.drawable.ic_car_fire_braver,
            R.drawable.ic_car_rolling_gravity,
            R.drawable.ic_car_fruit
    };

    /**
     * The first of three insert image sets, the _1 drawables. Together with insertCarChange and
     * insertCarClick it gives three images per car at one index; index 2 is im_insert_car_speed_1,
     * _2 and _3. The comma after the last entry adds no element, so the length stays 17.
     */
    public static int[] insertCarNormal = new int[]{
            R.drawable.im_insert_car_flare_1,
            R.drawable.im_insert_car_shadow_1,
            R.drawable.im_insert_car_speed_1,
            R.drawable.im_insert_car_spike_1,
            R.drawable.im_insert_car_justice_hunter_1,
            R.drawable.im_insert_car_dream_vegas_1,
            R.drawable.im_insert_car_spin_mixer_1,
            R.drawable.im_insert_car_massive_monster_1,
            R.drawable.im_insert_car_dimension_cab_1,
            R.drawable.im_insert_car_mad_doctor_1,
            R.drawable.im_insert_car_wild_1,
            R.drawable.im_insert_car_rumble_dump_1,
            R.drawable.im_insert_car_hooding_wrecher_1,
            R.drawable.im_insert_car_techic_1,
            R.drawable.im_insert_car_fire_brave_1,
            R.drawable.im_insert_car_rolling_gravity_1,
            R.drawable.im_insert_car_fruits_1,
    };
    /**
     * The _2 drawables, matching insertCarNormal position by position, so one index moves a car
     * between its first and second insert image.
     */
    public static int[] insertCarChange = new int[]{
            R.drawable.im_insert_car_flare_2,
            R.drawable.im_insert_car_shadow_2,
            R.drawable.im_insert_car_speed_2,
            R.drawable.im_insert_car_spike_2,
            R.drawable.im_insert_car_justice_hunter_2,
            R.drawable.im_insert_car_dream_vegas_2,
            R.drawable.im_insert_car_spin_mixer_2,
            R.drawable.im_insert_car_massive_monster_2,
            R.drawable.im_insert_car_dimension_cab_2,
            R.drawable.im_insert_car_mad_doctor_2,
            R.drawable.im_insert_car_wild_2,
            R.drawable.im_insert_car_rumble_dump_2,
            R.drawable.im_insert_car_hooding_wrecher_2,
            R.drawable.im_insert_car_techic_2,
            R.drawable.im_insert_car_fire_brave_2,
            R.drawable.im_insert_car_rolling_gravity_2,
            R.drawable.im_insert_car_fruits_2,
    };
    /**
     * The _3 drawables. This array has no trailing comma, unlike the two above, and that makes no
     * difference, since Java ignores a trailing comma in an array initializer.
     */
    public static int[] insertCarClick = new int[]{
            R.drawable.im_insert_car_flare_3,
            R.drawable.im_insert_car_shadow_3,
            R.drawable.im_insert_car_speed_3,
            R.drawable.im_insert_car_spike_3,
            R.drawable.im_insert_car_justice_hunter_3,
            R.drawable.im_insert_car_dream_vegas_3,
            R.drawable.im_insert_car_spin_mixer_3,
            R.drawable.im_insert_car_massive_monster_3,
            R.drawable.im_insert_car_dimension_cab_3,
            R.drawable.im_insert_car_mad_doctor_3,
            R.drawable.im_insert_car_wild_3,
            R.drawable.im_insert_car_rumble_dump_3,
            R.drawable.im_insert_car_hooding_wrecher_3,
            R.drawable.im_insert_car_techic_3,
            R.drawable.im_insert_car_fire_brave_3,
            R.drawable.im_insert_car_rolling_gravity_3,
            R.drawable.im_insert_car_fruits_3
    };
    /**
     * Raw resource ids for each car's intro clip; index i belongs to the car at nameCar[i], so
     * index 1 is henshin_midnight_shadow_intro for Midnight Shadow.
     */
    public static int[] soundCarIntro = new int[]{
            R.raw.henshin_max_flare_intro,
            R.raw.henshin_midnight_shadow_intro,
            R.raw.henshin_speed_intro,
            R.raw.henshin_spike_intro,
            R.raw.henshin_justice_hunter_intro,
            R.raw.henshin_dream_vegas_intro,
            R.raw.henshin_spin_mixer_intro,
            R.raw.henshin_monster_intro,
            R.raw.henshin_dimension_cab_intro,
            R.raw.henshin_mad_doctor_intro,
            R.raw.henshin_wild_intro,
            R.raw.henshin_rumble_dump_intro,
            R.raw.henshin_hooding_wrecher_intro,
            R.raw.henshin_technic_intro,
            R.raw.henshin_fire_braver_intro,
            R.raw.henshin_rolling_gravity_intro,
            R.raw.henshin_fruits_intro
    };
    /**
     * The _e clips, paired with soundCarIntro at the same index, so one index finds both the intro
     * and the finish sound of a car; index 7 is henshin_monster_e, at the Massive Monster
     * position.
     */
    public static int[] soundCarFinish = new int[]{
            R.raw.henshin_max_flare_e,
            R.raw.henshin_midnight_shadow_e,
            R.raw.henshin_speed_e,
            R.raw.henshin_spike_e,
            R.raw.henshin_justice_hunter_e,
            R.raw.henshin_dream_vegas_e,
            R.raw.henshin_spin_mixer_e,
            R.raw.henshin_monster_e,
            R.raw.henshin_dimension_cab_e,
            R.raw.henshin_mad_doctor_e,
            R.raw.henshin_wild_e,
            R.raw.henshin_rumble_dump_e,
            R.raw.henshin_hooding_wrecher_e,
            R.raw.henshin_technic_e,
            R.raw.henshin_fire_braver_e,
            R.raw.henshin_rolling_gravity_e,
            R.raw.henshin_fruits_e
    };
    /**
     * The _3 clips per car, except at index 8, which holds car_dimension_cab_1; soundCarAttack1
     * holds that same id at index 8, so both arrays give Dimension Cab one clip.
     */
    public static int[] soundCarAttack3 = new int[]{
            R.raw.car_flare_3,
            R.raw.car_shadow_3,
            R.raw.car_speed_3,
            R.raw.car_spike_3,
            R.raw.car_justice_hunter_3,
            R.raw.car_dream_vegas_3,
            R.raw.car_spin_mixer_3,
            R.raw.car_monster_3,
            R.raw.car_dimension_cab_1,
            R.raw.car_mad_doctor_3,
            R.raw.car_wild_3,
            R.raw.car_rumble_dump_3,
            R.raw.car_hooding_wrecher_3,
            R.raw.car_technic_3,
            R.raw.car_fire_braver_3,
            R.raw.car_rolling_gravity_3,
            R.raw.car_fruits_3
    };
    /**
     * The _1 clips in the shared car order; the resource names use monster where the drawables use
     * massive_monster, but lookups go by index, so index 7 still lines up.
     */
    public static int[] soundCarAttack1 = new int[]{
            R.raw.car_flare_1,
            R.raw.car_shadow_1,
            R.raw.car_speed_1,
            R.raw.car_spike_1,
            R.raw.car_justice_hunter_1,
            R.raw.car_dream_vegas_1,
            R.raw.car_spin_mixer_1,
            R.raw.car_monster_1,
            R.raw.car_dimension_cab_1,
            R.raw.car_mad_doctor_1,
            R.raw.car_wild_1,
            R.raw.car_rumble_dump_1,
            R.raw.car_hooding_wrecher_1,
            R.raw.car_technic_1,
            R.raw.car_fire_braver_1,
            R.raw.car_rolling_gravity_1,
            R.raw.car_fruits_1
    };
    /**
     * Display labels in the index order of every other table here. Because these strings are
     * literals rather than string resources, they are not translated. With showImage both arrays
     * have 17 entries, so a caller that binds an image and a name at the same position has a name
     * for every image.
     */
    public static String[] nameCar = new String[]{
            "Max Flare",
            "Midnight Shadow",
            "Type Speed",
            "Spike",
            "Justice Hunter",
            "Dream Vegas",
            "Spin Mixer",
            "Massive Monster",
            "Dimension Cab",
            "Mad Doctor",
            "Type Wild",
            "Rumble Dump",
            "Hooding Wrecher",
            "Type Technic",
            "Fire Braver",
            "Rolling Gravity",
            "Type Fruits",
    };

    /**
     * Tire drawables, one per car in the shared order; index 15 is im_tire_rolling_gravity.
     */
    public static int[] efectTire = new int[]{
            R.drawable.im_tire_flare,
            R.drawable.im_tire_shadow,
            R.drawable.im_tire_speed,
            R.drawable.im_tire_spike,
            R.drawable.im_tire_justice_hunter,
            R.drawable.im_tire_dream_vegas,
            R.drawable.im_tire_spin_mixer,
            R.drawable.im_tire_massive_monster,
            R.drawable.im_tire_dimension_cab,
            R.drawable.im_tire_mad_doctor,
            R.drawable.im_tire_wild,
            R.drawable.im_tire_rumble_dump,
            R.drawable.im_tire_hooding_wrecher,
            R.drawable.im_tire_technic,
            R.drawable.im_tire_fire_braver,
            R.drawable.im_tire_rolling_gravity,
            R.drawable.im_tire_fruits
    };
    /**
     * Ring drawables, im_ring_*, one per car; these sit beside efectTire and iconTire, so a car's
     * three tire-related images are found by the same index.
     */
    public static int[] logoTire=new int[]{
            R.drawable.im_ring_flare,
            R.drawable.im_ring_shadow,
            R.drawable.im_ring_speed,
            R.drawable.im_ring_spike,
            R.drawable.im_ring_justice_hunter,
            R.drawable.im_ring_dream_vegas,
            R.drawable.im_ring_spin_mixer,
            R.drawable.im_ring_massive_monster,
            R.drawable.im_ring_dimension_cab,
            R.drawable.im_ring_mad_doctor,
            R.drawable.im_ring_wild,
            R.drawable.im_ring_rumble_dump,
            R.drawable.im_ring_hooding_wrecher,
            R.drawable.im_ring_technic,
            R.drawable.im_ring_fire_braver,
            R.drawable.im_ring_rolling_gravity,
            R.drawable.im_ring_fruits
    };
    /**
     * Tire icon drawables, ic_tire_*, closing the set of parallel tables; like the rest it has 17
     * entries, so any index from 0 to 16 is valid in every array here.
     */
    public static int[] iconTire=new int[]{
            R.drawable.ic_tire_flare,
            R.drawable.ic_tire_shadow,
            R.drawable.ic_tire_speed,
            R.drawable.ic_tire_spike,
            R.drawable.ic_tire_justice_hunter,
            R.drawable.ic_tire_dream_vegas,
            R.drawable.ic_tire_spin_mixer,
            R.drawable.ic_tire_massive_monster,
            R.drawable.ic_tire_dimension_cab,
            R.drawable.ic_tire_mad_doctor,
            R.drawable.ic_tire_wild,
            R.drawable.ic_tire_rumble_dump,
            R.drawable.ic_tire_hooding_wrecher,
            R.drawable.ic_tire_technic,
            R.drawable.ic_tire_fire_braver,
            R.drawable.ic_tire_rolling_gravity,
            R.drawable.ic_tire_fruits
    };


}
