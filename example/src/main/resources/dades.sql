create table persona (nom varchar(40), descripcio varchar(200), edat int);
insert into persona values ('Anna', 'Advocada de torn d''ofici a Barcelona', 34);
insert into persona values ('Bernat', 'Procurador', 51);
insert into persona values ('Carla', 'Gestora processal del jutjat de Girona', 29);
insert into persona values ('David', 'Advocat', 45);
insert into persona values ('Elena', 'Secretaria judicial', 38);
insert into persona values ('Ferran', 'Perit mercantil i comptable', 60);
insert into persona values ('Gemma', 'Traductora jurada', 41);
