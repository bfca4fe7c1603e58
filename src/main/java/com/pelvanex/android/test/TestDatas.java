/*
 * Static sample data with no logic: one array of 39 identifier strings in UUID text form and one
 * array of 20 free-text posts in Chinese. Both arrays are public, static and non-final, so all
 * code in the process reads, and may replace, the same shared instances.
 */
package com.pelvanex.android.test;

/**
 * No constructor is declared, so the implicit public one still allows instances, though every
 * member is static.
 */
public class TestDatas {
    /**
     * Each entry is hex groups in the 8-4-4-4-12 layout; the blank line splits the list into a run
     * of 33 and a run of 6, with no effect on the array, which is indexed 0 to 38.
     */
    public static String[] pics = new String[] {
            "9696e291-6cc2-49aa-b64f-e333ce370368",
            "555b74b1-c4e8-4c05-9b8e-d59e566135a5",
            "e08854df-2749-4b77-a9b5-c5aca9b47f2f",
            "1b3d62b9-ff8d-47a7-8275-ec0af488523a",
            "88a10f77-58e2-4c87-9ddb-e0ffd28cac0e",
            "b2b1874f-6a9f-4671-82d5-599787f4ab64",
            "9a2864fb-136f-487f-b08b-6ad3447475d2",
            "ca171cc1-0694-4d1a-9170-18e0f27e56fa",
            "8a15922a-f69c-490e-a78a-2b368c2b536b",
            "ad49e273-d2ad-4a3c-b452-4c0ee8c5a6ce",
            "790dfe8c-d392-484e-a681-08eaa0b51d2b",
            "229fc6d9-0623-428f-af66-1b8ef169f59c",
            "33da7c3c-2294-4947-8442-8b3e672a36fd",
            "c25511fb-e708-4369-8590-83b62140f418",
            "58a115af-4f2e-4b11-a90e-5881a4b7f77e",
            "47e7fa2a-e739-4f06-af36-71694d15819f",
            "252b14b4-501f-40d7-834b-c3f55cb1ea73",
            "7d85bcf1-240d-4268-a6cb-a1378b510a5c",
            "806b3b53-02b9-41b3-86a0-629a2687b237",
            "d0a90c2d-607a-4326-846e-99c99134ea62",
            "f11b3ff7-857d-40bd-9827-2531b4a7cc7d",
            "16f6f7df-7980-4ac8-ac17-6b51a843d351",
            "bfed03cc-4a6f-427a-9fff-c0adc6f1a44d",
            "5aab0f94-1ec2-4aae-aab4-1f59c3dd0e07",
            "02b6be0a-6b5d-4acf-a0d6-07e7becacac5",
            "8799c177-c538-4bfc-bd47-a1dd8d7a3295",
            "b9e562e2-9d9f-4644-ad81-b03fbcd8211c",
            "693a40ab-a75b-4f71-9bbe-2da809bee5ae",
            "d250fce2-25b4-42f8-bf0a-22e0debc79cb",
            "8f8c3a49-a5ae-49c4-a18f-3c99a9d78452",
            "d60b8f5e-0441-4511-a635-943f5bb1dca7",
            "e4426294-1dfc-4eab-8968-b660edf1b3d2",
            "d2345df3-6510-46c0-bfc3-602ad3b9a836",

            "0ed9ada2-e9e5-41b8-a0d9-7dd3f695bd0a",
            "5e6be102-2cc8-4da2-83ef-9bf4dda34e60",
            "f5667bfd-d89f-4890-92a2-f57e1a5aa2dd",
            "a3431c97-086a-4880-bd1b-7d76762cf23e",
            "73bfc417-2da1-4379-a9dc-715a425dbcb7",
            "4cfbf785-5e08-4d1b-8f87-748fc01fbd2b"
    };

    /**
     * Holds 20 entries, indexed 0 to 19, from a few characters to over a hundred; since pics has
     * 39 entries, one index cannot walk both arrays to the end.
     */
    public static String[] contents = new String[] {
            "1、别试图教猪唱歌,不但没有结果还惹猪不高兴!(选材很重要)； 2、别跟傻瓜吵架,旁人会搞不清楚,到底谁是傻瓜！(注意自身价值)；3、一分钟有多长？这要看你是蹲在厕所里,还是等在厕所外。(环境很重要)；4、看电影你出去买爆米花,银幕上偏偏就出现精彩镜头。(坚持很重要）",
            "小心你的小命哦亲~",
            "突然想到一个很有深度的问题：杨过断臂那么多年，他是怎么剪指甲的啊？",
            "男生女生话中话对比",
            "bug: 年龄没有完全按照生日来计算，现在只计算了年，没有计算月和日",
            "小学生的传纸条！初中才早恋的都弱爆了~",
            "02路，中国首家真正的实名制sns社交网络，本地化社交服务平台，关注社区居民生活方式，帮助人与人开始与重建联系。",
            "仙人树长歪了~",
            "换头像……哼哼……用烧仙草FB我！！",
            "今天星座说得好准哦，但是却不是我期待的那个",
            "阿克苏，脚下是厚厚的一层冰，冷啊冷",
            "日志缺少具体时间。我发了2个视频链接，才刷出一个。。",
            "喝酒后遗症：情绪不稳定",
            "这一字马，太霸气了",
            "杂技，找到亮点了吗",
            "认证很麻烦，小区信息无，街道填好了，还是要求选，有点郁闷的说～～～",
            "今天偶年假，一觉醒来，8点55分，凌晨3点睡的。",
            "鹅毛大雪！上海难得一见！",
            "风雨送春归  飞雪迎春到……",
            "他向她求婚时，只说了三个字：相信我； 她为他生下第一个女儿的时候，他对她说：辛苦了； 女儿出嫁那天，他搂着她的肩说：还有我； 他收到她病危的那天，重复的对她说：我在这； 她要走的那一刻，他亲吻她的额头轻声说：你等我。 这一生，他没有对他说过一次“我爱你”，但爱，从未离开过。"
    };
}
